/*
 * Stores the integer "level" extra of each received broadcast as a percent string under
 * ParamKey.MMR_68 through the welcome activity's preference helper.
 */
package com.valbedor.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.config.ParamKey;

class BatteryLevelReceiver extends BroadcastReceiver {

    final WelcomeActivity activity;

    BatteryLevelReceiver(WelcomeActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int level = intent.getIntExtra("level", 0);
        // A missing extra gives the default 0, saved as "0%"; a level of 57 is saved as "57%".
        activity.prefsHelper.putString(activity, ParamKey.MMR_68.name(), level + "%");
    }
}//Broadcast receiver
