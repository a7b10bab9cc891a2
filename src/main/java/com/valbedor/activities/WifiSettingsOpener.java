/*
 * Dialog action for ScanActivity that opens the system Wi-Fi settings for a result under request
 * code 89, whatever message the dialog passes in.
 */
package com.valbedor.activities;

import android.content.Intent;
import android.provider.Settings;

import com.valbedor.utils.AppPrefs;

class WifiSettingsOpener implements AppPrefs.DialogListener {

    final ScanActivity activity;

    WifiSettingsOpener(ScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction(String message) {
        Intent settings = new Intent(Settings.ACTION_WIFI_SETTINGS);
        activity.startActivityForResult(settings, 89);
    }
}
