package com.valbedor.utils.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.fragment.app.Fragment;

import com.valbedor.utils.AppPrefs;

/**
 * Opens the app's details page in the system settings.
 */
class AppSettingsListener implements AppPrefs.DialogListener {
    /**
     * Used only for its package name, which builds the settings page URI.
     */
    final Context context;
    /**
     * Either an Activity or a Fragment; any other type fails the cast in onAction.
     */
    final Object host;


    AppSettingsListener(Context context, Object host) {
        this.context = context;
        this.host = host;
    }
    @Override
    public void onAction(String action) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        intent.setData(uri);
        // Both branches use request code 16061, so the host's result handler must check for that
        // code to tell a return from settings apart from other results.
        if (host instanceof Activity) {
            ((Activity) host).startActivityForResult(intent, 16061);
        } else {
            ((Fragment) host).startActivityForResult(intent, 16061);
        }
    }
}
