/*
 * Forwards a debounced click on the declaration's accept view to the fragment's
 * onViewClicked(view), which receives the view itself to tell the buttons apart.
 */
package com.valbedor.testing_profiles.ui.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class DeclarationAcceptClickListener extends DebouncingOnClickListener {
    final DeclarationFragment_ViewBinding binding;
    final DeclarationFragment fragment;

    DeclarationAcceptClickListener(DeclarationFragment_ViewBinding binding, DeclarationFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        fragment.onViewClicked(view);
    }
}
