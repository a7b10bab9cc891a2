/*
 * Submit button on ShippingMethodFragment: it submits the order only once a shipping method has
 * been chosen.
 */
package com.valbedor.fragments;

import android.view.View;
import android.widget.Toast;

import com.valbedor_demo_v3.R;

class ShippingClickListener implements View.OnClickListener {
    final ShippingMethodFragment fragment;

    ShippingClickListener(ShippingMethodFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // With no method selected nothing is sent; a short toast asks the user to choose one.
        if (fragment.selectedMethod != null) {
            fragment.submitOrder();
        } else {
            Toast.makeText(fragment.getActivity(), fragment.getResources()
                    .getString(R.string.selctShipping), Toast.LENGTH_SHORT)
                    .show();
        }
    }
}
