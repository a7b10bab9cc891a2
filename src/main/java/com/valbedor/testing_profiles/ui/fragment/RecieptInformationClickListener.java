/*
 * A click listener, debounced by ButterKnife, that passes the clicked view on to
 * RecieptInformationScreenFragment.onViewClicked, so that one fragment method can tell which bound
 * view was tapped.
 */
package com.valbedor.testing_profiles.ui.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class RecieptInformationClickListener extends DebouncingOnClickListener {
    final RecieptInformationScreenFragment_ViewBinding binding;
    final RecieptInformationScreenFragment fragment;

    RecieptInformationClickListener(RecieptInformationScreenFragment_ViewBinding binding, RecieptInformationScreenFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        fragment.onViewClicked(view);
    }
}
