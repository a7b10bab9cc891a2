/*
 * Negative-button handler for the settings dialog from showSettingsDialog. It keeps the activity
 * and request code so that onPermissionsDenied receives the code of the original permission
 * request.
 */
package com.valbedor.activities;

import android.content.DialogInterface;

class DeclineSettingsClickListener implements DialogInterface.OnClickListener {
    final BasePermissionActivity activity;
    final int requestCode;

    DeclineSettingsClickListener(BasePermissionActivity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Declining the settings dialog reports the permissions as denied.
        activity.onPermissionsDenied(requestCode);
        dialogInterface.dismiss();
    }
}
