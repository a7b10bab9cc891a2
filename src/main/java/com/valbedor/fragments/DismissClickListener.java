/*
 * Closes the camera test fragment's dialog on click; the isShowing check makes a click while the
 * dialog is already closed do nothing.
 */
package com.valbedor.fragments;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final CameraTestFragment fragment;

    DismissClickListener(CameraTestFragment cameraTestFragment) {
        this.fragment = cameraTestFragment;
    }

    @Override
    public void onClick(View v) {
        if (this.fragment.dialog.isShowing()) {
            this.fragment.dialog.dismiss();
        }
    }
}
