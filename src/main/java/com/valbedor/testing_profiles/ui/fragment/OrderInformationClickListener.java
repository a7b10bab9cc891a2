package com.valbedor.testing_profiles.ui.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Forwards a bound view click to the order information fragment.
 */
class OrderInformationClickListener extends DebouncingOnClickListener {
    final OrderInformationFragment_ViewBinding binding;
    final OrderInformationFragment fragment;

    OrderInformationClickListener(OrderInformationFragment_ViewBinding orderinformationfragmentviewbinding, OrderInformationFragment orderinformationfragment) {
        binding = orderinformationfragmentviewbinding;
        fragment = orderinformationfragment;
    }

    @Override
    public void doClick(View view) {
        fragment.onViewClicked();
        // Always throws a NullPointerException right after the click is handled.
        throw null;
    }
}
