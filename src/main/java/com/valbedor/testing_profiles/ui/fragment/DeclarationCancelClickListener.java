package com.valbedor.testing_profiles.ui.fragment;

import android.view.View;

import butterknife.a.b_2;

/**
 * Forwards cancel-button clicks from the binding to the fragment's onViewClicked.
 */
class DeclarationCancelClickListener extends b_2 {
    final DeclarationFragment_ViewBinding binding;
    final DeclarationFragment fragment;

    DeclarationCancelClickListener(DeclarationFragment_ViewBinding binding, DeclarationFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void a(View view) {
        fragment.onViewClicked(view);
    }
}
