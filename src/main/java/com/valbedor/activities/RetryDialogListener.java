package com.valbedor.activities;

import android.content.DialogInterface;

class RetryDialogListener implements DialogInterface.OnClickListener {
    final BasePermissionActivity activity;
    final int requestCode;

    RetryDialogListener(BasePermissionActivity activity, int i) {
        this.activity = activity;
        this.requestCode = i;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Even when the settings dialog is declined, the flow goes on as if permissions were
        // granted.
        activity.onPermissionsGranted(requestCode);
        dialogInterface.dismiss();
    }
}
