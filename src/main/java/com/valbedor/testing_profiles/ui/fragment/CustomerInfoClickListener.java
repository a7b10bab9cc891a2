/*
 * Forwards each debounced click on a bound customer-information view to the fragment's
 * onViewClicked(view), passing the clicked view so the fragment can tell which one it was.
 */
package com.valbedor.testing_profiles.ui.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CustomerInfoClickListener extends DebouncingOnClickListener {
    final CustomerInformationFragment_ViewBinding binding;
    final CustomerInformationFragment fragment;

    CustomerInfoClickListener(CustomerInformationFragment_ViewBinding binding, CustomerInformationFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        fragment.onViewClicked(view);
    }
}
