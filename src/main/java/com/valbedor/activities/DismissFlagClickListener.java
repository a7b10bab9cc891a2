/*
 * Dialog button handler that switches the shared Constants.debugEnabled flag off. It does not call
 * dismiss itself, so the dialog's own button handling decides whether it closes.
 */
package com.valbedor.activities;

import android.content.DialogInterface;

import app.config.Constants;

class DismissFlagClickListener implements DialogInterface.OnClickListener {
    final AutomatedTestActivity activity;

    DismissFlagClickListener(AutomatedTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Constants.debugEnabled = false;
    }
}
