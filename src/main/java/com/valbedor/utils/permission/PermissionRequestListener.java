/*
 * Dialog listener that PermissionHelper attaches to its rationale dialog, so that any action on
 * the dialog requests the stored permissions for the stored activity.
 */
package com.valbedor.utils.permission;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

import com.valbedor.utils.AppPrefs;

class PermissionRequestListener implements AppPrefs.DialogListener {
    final Activity activity;
    final String[] permissions;
    final int requestCode;


    PermissionRequestListener(Activity activity, String[] permissions, int requestCode) {
        this.activity = activity;
        this.permissions = permissions;
        this.requestCode = requestCode;
    }
    @Override
    public void onAction(String action) {
        // The action string is ignored, and the result arrives in the activity's
        // onRequestPermissionsResult under this requestCode.
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
}
