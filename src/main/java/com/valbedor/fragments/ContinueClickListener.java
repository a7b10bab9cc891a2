/*
 * Submits the wrong-screen report only when make, model and storage all validate; the && chain
 * stops at the first failing check.
 */
package com.valbedor.fragments;

import android.view.View;

class ContinueClickListener implements View.OnClickListener {

    final WrongScreenFragment fragment;

    ContinueClickListener(WrongScreenFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.validateMake() && fragment.validateModel() && fragment.validateStorage()) {
            fragment.submitReport();
        }
    }
}
