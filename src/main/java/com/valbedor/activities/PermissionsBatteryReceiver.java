/*
 * Stores the broadcast's battery level as a percent string in the activity's preferences under the
 * MMR_68 key. For example, level 57 becomes "57%", and a missing extra stores "0%".
 */
package com.valbedor.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.config.ParamKey;

class PermissionsBatteryReceiver extends BroadcastReceiver {
    final RequestAllPermissionsActivity activity;

    PermissionsBatteryReceiver(RequestAllPermissionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int level = intent.getIntExtra("level", 0);
        activity.appPrefs.saveString(activity, ParamKey.MMR_68.name(), String.valueOf(level) + "%");
    }
}
