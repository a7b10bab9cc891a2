/*
 * Closes CameraCaptureFragment's image dialog on click; the isShowing check makes a click do
 * nothing when the dialog is already closed.
 */
package com.valbedor.fragments;

import android.view.View;

class DismissDialogListener implements View.OnClickListener {

    final CameraCaptureFragment host;

    DismissDialogListener(CameraCaptureFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View arg0) {
        if (host.imageDialog.isShowing()) {
            host.imageDialog.dismiss();
        }
    }
}
