/*
 * Counts taps on the version view. On every third tap it shows a cancelable dialog titled with the
 * translated app name, whose message is the translated build-version label with " - 1.7" appended.
 */
package com.valbedor.activities;

import android.view.View;

import com.valbedor_demo_v3.R;

class VersionClickListener implements View.OnClickListener {
    final WelcomeActivity activity;


    VersionClickListener(final WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String versionLabel, appName;
        versionLabel = activity.stringResolver.resolve(activity.getResources().getString(R.string.tagbuild_version), activity);
        appName = activity.stringResolver.resolve(activity.getResources().getString(R.string.tagapp_name), activity);
        // versionTapCount is reset after the dialog is shown, so taps 3, 6 and 9 open it.
        activity.versionTapCount++;
        if (activity.versionTapCount == 3) {
            androidx.appcompat.app.AlertDialog.Builder dialog = new androidx.appcompat.app.AlertDialog.Builder(activity);
            dialog.setTitle(appName);

            // Appended to the local string built on this click, so the suffix never piles up
            // across dialogs.
            versionLabel += " - 1.7";

            dialog.setMessage(versionLabel);
            dialog.setCancelable(true);
            dialog.create();
            dialog.show();
            activity.versionTapCount = 0;
        }
    }


}
