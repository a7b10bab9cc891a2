/*
 * Asks the owning PaymentDetailFragment to dismiss its screen whenever the attached view is
 * clicked.
 */
package com.valbedor.fragments;

import android.view.View;

class FragmentClickListener implements View.OnClickListener {

    final PaymentDetailFragment owner;

    FragmentClickListener(PaymentDetailFragment fragment) {
        this.owner = fragment;
    }


    @Override
    public void onClick(View view) {
        owner.dismissScreen();
    }
}
