package com.valbedor.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.config.ParamKey;

class ScanBatteryReceiver extends BroadcastReceiver {
    final ScanActivity activity;

    ScanBatteryReceiver(ScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing "level" extra yields 0, stored as "0%".
        int level = intent.getIntExtra("level", 0);
        // Writes to the same key as PermissionsBatteryReceiver, so the last broadcast received sets the
        // value.
        activity.appPrefs.saveString(activity.context, ParamKey.MMR_68.name(), String.valueOf(level) + "%");
    }
}
