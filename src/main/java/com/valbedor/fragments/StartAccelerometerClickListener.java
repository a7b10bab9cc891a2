package com.valbedor.fragments;

import android.view.View;

import com.valbedor_demo_v3.R;

/**
 * Start of the accelerometer test: the button is spent, the description goes and the ball follows
 * the accelerometer.
 */
class StartAccelerometerClickListener implements View.OnClickListener {

    final AccelerometerTestFragment fragment;

    StartAccelerometerClickListener(AccelerometerTestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.startButton.setEnabled(false);
        fragment.startButton.setBackgroundColor(fragment.getResources().getColor(R.color.disabledGray_opaque));
        fragment.hideAccelLayout();
        // The sensor is registered only after the button is disabled, so a second tap cannot
        // register it again.
        fragment.registerSensor();
    }
}
