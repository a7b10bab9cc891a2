package com.valbedor.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Positive button of the settings dialog: opens this app's page in the system settings, with the
 * request code that BasePermissionActivity.onActivityResult waits for.
 */
class OpenSettingsClickListener implements DialogInterface.OnClickListener {

    final BasePermissionActivity activity;

    OpenSettingsClickListener(BasePermissionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package URI opens this app's own settings page, not the app list.
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        // Coming back delivers settingsRequestCode to onActivityResult, which can then check the
        // permissions again.
        activity.startActivityForResult(intent, activity.settingsRequestCode);
        dialogInterface.dismiss();
    }
}
