package com.valbedor.fragments;

import android.view.View;

/**
 * Any click dismisses the payment detail screen.
 */
class FragmentClickListener implements View.OnClickListener {

    final PaymentDetailFragment owner;

    FragmentClickListener(PaymentDetailFragment __outer) {
        this.owner = __outer;
    }


    @Override
    public void onClick(View view) {
        owner.dismissScreen();
    }
}
