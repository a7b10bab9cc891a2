/*
 * Negative-button handler for the rationale dialog from showRationale. It keeps the activity and
 * request code so the subclass's denial callback receives the original code.
 */
package com.valbedor.activities;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final BasePermissionActivity activity;
    final int requestCode;

    CancelDialogListener(BasePermissionActivity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Cancelling the rationale reports the permissions as denied.
        activity.onPermissionsDenied(requestCode);
        dialogInterface.dismiss();
    }
}
