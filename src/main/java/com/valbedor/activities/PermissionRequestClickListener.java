/*
 * Positive-button handler for the rationale dialog that asks the system for the permissions again.
 * It reads the permissions field at click time, so the optional set swapped in by showRationale is
 * what gets requested. The result returns to the given activity's onRequestPermissionsResult with
 * the same request code.
 */
package com.valbedor.activities;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

class PermissionRequestClickListener implements DialogInterface.OnClickListener {
    final BasePermissionActivity permissionActivity;
    final Activity activity;
    final int requestCode;

    PermissionRequestClickListener(BasePermissionActivity permissionActivity, Activity activity, int requestCode) {
        this.permissionActivity = permissionActivity;
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        ActivityCompat.requestPermissions(activity, permissionActivity.permissions, requestCode);
    }
}
