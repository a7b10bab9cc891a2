/*
 * Dialog handler that starts the system Wi-Fi settings screen for a result with request code 23.
 * On return, RequestAllPermissionsActivity's onActivityResult receives that code.
 */
package com.valbedor.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class WifiSettingsDialogClickListener implements DialogInterface.OnClickListener {

    final RequestAllPermissionsActivity activity;

    WifiSettingsDialogClickListener(RequestAllPermissionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_WIFI_SETTINGS);
        activity.startActivityForResult(intent, 23);
    }
}
