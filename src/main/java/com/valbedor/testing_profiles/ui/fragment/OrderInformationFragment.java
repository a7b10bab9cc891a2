/*
 * Inflates the order-information layout and hands the root view to
 * OrderInformationFragment_ViewBinding. The binding fills the message, price and order-ID text
 * views and wires the complete button to onViewClicked().
 */
package com.valbedor.testing_profiles.ui.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.chat.BaseFragment;

import com.valbedor_demo_v3.R;

public class OrderInformationFragment extends BaseFragment {


    /**
     * Package-private so the binding class can assign these views and null them again in unbind().
     */
    TextView message;
    TextView price;
    TextView orderId;

    /**
     * The order views come from the binding.
     */
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_order_information, container, false);
        new OrderInformationFragment_ViewBinding(this, view);
        return view;
    }


    public void onViewClicked() {
        // Always fails with a NullPointerException
        throw null;
    }
}
