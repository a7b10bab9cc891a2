/*
 * Dismisses the progress dialog of the activity held by a ConfigSyncCallback, then opens
 * WelcomeActivity without finishing the current activity.
 */
package com.valbedor.activities;

import android.content.Intent;

class WelcomeNavigationRunnable implements Runnable {

    final ConfigSyncCallback holder;

    WelcomeNavigationRunnable(ConfigSyncCallback holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.activity.progressDialog.dismiss();
        Intent intent = new Intent(holder.activity, WelcomeActivity.class);
        holder.activity.startActivity(intent);
    }
}
