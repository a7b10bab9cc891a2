/*
 * Turns a battery broadcast into the owning fragment's level label. onReceive reads the "level"
 * extra, using 0 when it is absent, and logs it. It then writes the resolved tagBatteryLevel text
 * followed by the number and "%", so level 57 shows the label and then "57%".
 */
package com.valbedor.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.language.data.repository.StringResolver;

import com.valbedor.utils.Logger;
import com.valbedor_demo_v3.R;

class BatteryReceiver extends BroadcastReceiver {
    final BatteryFragment fragment;

    BatteryReceiver(BatteryFragment owner) {
        fragment = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int level = intent.getIntExtra("level", 0);
        Logger.log("battery_info==", String.valueOf(level));
        fragment.batteryLevelText.setText(new StringResolver().resolve(fragment.getResources().getString(R.string.tagBatteryLevel), fragment.getActivity()) + String.valueOf(level) + "%");
    }
}
