/*
 * Re-enables the given image view when run; the fragment reference is stored alongside it but not
 * used by run().
 */
package com.valbedor.testing_profiles.ui.fragment;

import android.widget.ImageView;

class EnableViewRunnable implements Runnable {
    final CustomerInformationFragment fragment;
    final ImageView view;

    EnableViewRunnable(CustomerInformationFragment fragment, ImageView view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void run() {
        view.setEnabled(true);
    }
}
