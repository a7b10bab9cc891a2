/*
 * Stores the battery level from a received broadcast as a percent string in the landing fragment's
 * preferences.
 */
package com.valbedor.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.config.ParamKey;

class BatteryLevelReceiver extends BroadcastReceiver {

    final LandingFragment fragment;

    BatteryLevelReceiver(LandingFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing "level" extra gives 0, stored as "0%"; a level of 57 becomes "57%".
        int rawLevel = intent.getIntExtra("level", 0);
        fragment.prefs.putString(fragment.getActivity(), ParamKey.MMR_68.name(),String.valueOf(rawLevel) +"%");
    }

}
