/*
 * Forwards every click on the view it is attached to straight to the owning
 * PaymentDetailFragment's submitPayment, with no checks.
 */
package com.valbedor.fragments;

import android.view.View;

/**
 * The submit button submits the payment.
 */
class PaymentSubmitClickListener implements View.OnClickListener {
    final PaymentDetailFragment owner;

     PaymentSubmitClickListener(PaymentDetailFragment owner) {
        this.owner = owner;
    }

        @Override
        public void onClick(View v) {
            owner.submitPayment();
        }
    }
