package com.valbedor.fragments;

import android.content.DialogInterface;

import app.callback.IndexToggleCallback;
import app.config.ScreenId;
import com.valbedor_demo_v3.R;

/**
 * Opens the manual test screen with no version check, unlike OpenManualTestListener.
 */
class OpenManualTestDialogListener implements DialogInterface.OnClickListener {
    final com.valbedor.fragments.AudioFragment host;

    OpenManualTestDialogListener(com.valbedor.fragments.AudioFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The host activity must implement IndexToggleCallback or this cast throws.
        host.replaceFragment(R.id.container, new ManualTestFragment(
                        (IndexToggleCallback) host.getActivity()),
                ScreenId.MANUAL_TEST_FRAGMENT.name(), false);
    }
}
