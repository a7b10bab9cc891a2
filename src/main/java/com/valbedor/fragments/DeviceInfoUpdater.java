/*
 * Fills the operating-system row of the fragment reached through the given ScreenSizeRunnable,
 * then hands off to the next step. It writes Build.VERSION.RELEASE into mobileOsText, shows
 * lastBootLayout and hides mobileOsLayout, and sets the status icon from whether that text is
 * empty. It then posts a NextInfoUpdater on the fragment's rootView after 1.5 seconds, so the
 * device-info steps run as a timed chain on the view's thread.
 */
package com.valbedor.fragments;

import android.os.Build;
import android.view.View;

import com.valbedor_demo_v3.R;

class DeviceInfoUpdater implements Runnable {

    final ScreenSizeRunnable screenSizeRunnable;
    final SpecificationState state;

    DeviceInfoUpdater(ScreenSizeRunnable runnable) {
        screenSizeRunnable = runnable;
        state = runnable.sizeInfo;
    }

    @Override
    public void run() {
        screenSizeRunnable.sizeInfo.host.fragment.mobileOsText.setText(String.valueOf(Build.VERSION.RELEASE));
        screenSizeRunnable.sizeInfo.host.fragment.lastBootLayout.setVisibility(View.VISIBLE);
        screenSizeRunnable.sizeInfo.host.fragment.mobileOsLayout.setVisibility(View.GONE);

        // The icon is shown in both branches and only its drawable differs: false when the release
        // string is empty, true otherwise.
        if (screenSizeRunnable.sizeInfo.host.fragment.mobileOsText.getText().toString().isEmpty()) {
            screenSizeRunnable.sizeInfo.host.fragment.mobileOsStatusIcon.setVisibility(View.VISIBLE);
            screenSizeRunnable.sizeInfo.host.fragment.mobileOsStatusIcon.setBackgroundResource(R.drawable.ic_icon_false);
        } else {
            screenSizeRunnable.sizeInfo.host.fragment.mobileOsStatusIcon.setVisibility(View.VISIBLE);
            screenSizeRunnable.sizeInfo.host.fragment.mobileOsStatusIcon.setBackgroundResource(R.drawable.ic_icon_true);
        }

        screenSizeRunnable.sizeInfo.host.fragment.rootView.postDelayed(new NextInfoUpdater(this), 1500L);
    }
}
