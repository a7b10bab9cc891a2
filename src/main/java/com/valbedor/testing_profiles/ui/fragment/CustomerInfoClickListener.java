package com.valbedor.testing_profiles.ui.fragment;

import android.view.View;

import butterknife.a.b_2;

/**
 * Forwards clicks from the generated binding to the fragment's onViewClicked.
 */
class CustomerInfoClickListener extends b_2 {
    final CustomerInformationFragment_ViewBinding binding;
    final CustomerInformationFragment fragment;

    CustomerInfoClickListener(CustomerInformationFragment_ViewBinding binding, CustomerInformationFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void a(View view) {
        fragment.onViewClicked(view);
    }
}
