package com.valbedor.activities;

import android.view.View;

import com.valbedor_demo_v3.R;

/**
 * Shows a name and version dialog on every third tap.
 */
class VersionClickListener implements View.OnClickListener {
    final WelcomeActivity activity;


    VersionClickListener(final WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String tagapp_version, tagapp_name;
        tagapp_version = activity.sessionHelper.translate(activity.getResources().getString(R.string.tagbuild_version), activity);
        tagapp_name = activity.sessionHelper.translate(activity.getResources().getString(R.string.tagapp_name), activity);
        // retryCount is reset after the dialog is shown, so taps 3, 6 and 9 open it.
        activity.retryCount++;
        if (activity.retryCount == 3) {
            androidx.appcompat.app.AlertDialog.Builder dialog = new androidx.appcompat.app.AlertDialog.Builder(activity);
            dialog.setTitle(tagapp_name);

            // Appends " - 1.7" to the translated version label.
            tagapp_version += " - 1.7";

            dialog.setMessage(tagapp_version + "");
            dialog.setCancelable(true);
            dialog.create();
            dialog.show();
            activity.retryCount = 0;
        }
    }


}
