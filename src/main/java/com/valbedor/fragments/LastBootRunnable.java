/*
 * Runs on the fragment's lastBootHandler once NextInfoUpdater has stored the formatted boot time
 * in the shared state. It fills the last-boot text, swaps the last-boot row for the uptime row,
 * sets the status icon, and schedules the uptime step.
 */
package com.valbedor.fragments;

import android.view.View;

import com.valbedor_demo_v3.R;

/**
 * Step of the chain after NextInfoUpdater: shows the time of the last boot, then moves on to
 * uptime after 1.5 seconds.
 */
class LastBootRunnable implements Runnable {
    final NextInfoUpdater parent;

    LastBootRunnable(NextInfoUpdater nextInfoUpdater) {
        parent = nextInfoUpdater;
    }

    @Override
    public void run() {
        SpecificationState state = parent.owner.state;
        // lastBoot is the date string that NextInfoUpdater formatted just before posting this
        // step.
        state.testHost.fragment.lastBootText.setText(String.valueOf(state.lastBoot));
        parent.owner.state.testHost.fragment.lastBootLayout.setVisibility(View.GONE);
        parent.owner.state.testHost.fragment.uptimeLayout.setVisibility(View.VISIBLE);
        // The icon reads back the text just set: an empty boot time shows ic_icon_false, and any
        // other value shows ic_icon_true. The icon is made visible either way.
        if (parent.owner.state.testHost.fragment.lastBootText.getText().toString().isEmpty()) {
            parent.owner.state.testHost.fragment.lastBootStatusIcon.setVisibility(View.VISIBLE);
            parent.owner.state.testHost.fragment.lastBootStatusIcon.setBackgroundResource(R.drawable.ic_icon_false);
        } else {
            parent.owner.state.testHost.fragment.lastBootStatusIcon.setVisibility(View.VISIBLE);
            parent.owner.state.testHost.fragment.lastBootStatusIcon.setBackgroundResource(R.drawable.ic_icon_true);
        }

        // ElapsedTimeUpdater gets this step as its parent, just as this step got NextInfoUpdater.
        parent.owner.state.testHost.fragment.uptimeHandler.postDelayed(new ElapsedTimeUpdater(this), 1500);
    }
}
