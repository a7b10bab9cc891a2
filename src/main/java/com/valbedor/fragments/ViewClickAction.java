/*
 * ButterKnife click binding for RootFragment: DebouncingOnClickListener ignores rapid repeat
 * clicks and forwards each accepted click, with its view, to the fragment's onViewClicked.
 */
package com.valbedor.fragments;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ViewClickAction extends DebouncingOnClickListener {
    final RootFragment_ViewBinding binding;
    final RootFragment fragment;

    ViewClickAction(RootFragment_ViewBinding binding, RootFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        this.fragment.onViewClicked(view);
    }
}
