/*
 * Same navigation as OpenManualTestDialogListener, placing a ManualTestFragment at position 1 in
 * R.id.container with the activity as its IndexToggleCallback, but only on Android M (API 23) and
 * above.
 */
package com.valbedor.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Build;

import app.callback.IndexToggleCallback;
import app.config.ScreenId;
import com.valbedor_demo_v3.R;

/**
 * Opens the manual test screen on Android M and above
 */
class OpenManualTestListener implements DialogInterface.OnClickListener {
    final AudioFragment host;

    OpenManualTestListener(AudioFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Below API 23 the click changes nothing on screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ManualTestFragment manualTests = new ManualTestFragment((IndexToggleCallback) host.getActivity());
            Bundle page = new Bundle();
            // Page 1: the manual tests.
            page.putInt("Position", 1);
            manualTests.setArguments(page);
            host.replaceFragment(R.id.container, manualTests,
                    ScreenId.MANUAL_TEST_FRAGMENT.name(), false);
        }

    }
}
