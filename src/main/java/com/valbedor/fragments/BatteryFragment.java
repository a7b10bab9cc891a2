package com.valbedor.fragments;

import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.TextView;


/**
 * The battery test: shows the battery level as the system broadcasts it (BatteryReceiver), and
 * passes when the battery's health is good.
 */
public class BatteryFragment extends TestFragment {

    TextView batteryLevelText;
    BatteryReceiver batteryReceiver;

    @Override
    void bindViews(View rootView) {
        batteryLevelText = statusText;
        batteryReceiver = new BatteryReceiver(this);
        // ACTION_BATTERY_CHANGED is sticky, so registering delivers the last broadcast at once and
        // the level shows without waiting for a change.
        getActivity().registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    @Override
    public void onDestroyView() {
        // Paired with the registration in bindViews, so the receiver does not outlive the view.
        getActivity().unregisterReceiver(batteryReceiver);
        super.onDestroyView();
    }
}
