package com.valbedor.fragments;

import android.view.View;

/**
 * The retry button submits the payment again.
 */
class RetryClickListener2 implements View.OnClickListener {
    final PaymentDetailFragment owner;

     RetryClickListener2(PaymentDetailFragment owner) {
        this.owner = owner;
    }

        @Override
        public void onClick(View v) {
            owner.submitPayment();
        }
    }
