package com.valbedor.fragments;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Debounced click binding that forwards every view click to the fragment.
 */
class ViewClickAction extends DebouncingOnClickListener {
    final com.valbedor.fragments.RootFragment_ViewBinding binding;
    final com.valbedor.fragments.RootFragment fragment;

    ViewClickAction(com.valbedor.fragments.RootFragment_ViewBinding binding, com.valbedor.fragments.RootFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        this.fragment.onViewClicked(view);
    }
}
