/*
 * Opens the system Wi-Fi settings screen from RequestAllPermissionsActivity with request code 23,
 * so the return reaches that activity's onActivityResult with code 23.
 */
package com.valbedor.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class WifiSettingsClickListener implements DialogInterface.OnClickListener {

    final RequestAllPermissionsActivity activity;

    WifiSettingsClickListener(RequestAllPermissionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_WIFI_SETTINGS);
        activity.startActivityForResult(intent, 23);
    }
}
