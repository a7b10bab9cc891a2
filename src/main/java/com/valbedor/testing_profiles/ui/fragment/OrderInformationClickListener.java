/*
 * A click listener, debounced by ButterKnife, that forwards a click to
 * OrderInformationFragment.onViewClicked, keeping the view binding alongside the fragment it
 * reports to.
 */
package com.valbedor.testing_profiles.ui.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class OrderInformationClickListener extends DebouncingOnClickListener {
    final OrderInformationFragment_ViewBinding binding;
    final OrderInformationFragment fragment;

    OrderInformationClickListener(OrderInformationFragment_ViewBinding binding, OrderInformationFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        fragment.onViewClicked();
        throw null;
    }
}
