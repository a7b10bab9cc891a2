/*
 * Dialog button that skips AudioFragment's current test: it records result -1 with 64 in the
 * shared TestController, shows the skipped text, then lets the host finish the test.
 */
package com.valbedor.fragments;

import android.content.DialogInterface;

import app.listener.noop.TestController;
import com.valbedor.utils.AppPrefs;
import com.valbedor.utils.Logger;

/**
 * Does the same as PermissionRationaleSkipListener and differs only in the debug log text.
 */
class PermissionDeniedSkipListener implements DialogInterface.OnClickListener {
    final AudioFragment host;

    PermissionDeniedSkipListener(AudioFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        TestController manager = TestController.getInstance(host.getActivity(), new Object[0]);
        // Recorded first so the controller already holds the result when the host's finishTest
        // runs.
        manager.recordResult(-1, 64);
        host.prefs.showMessage(host.context, AppPrefs.getInstance(host.getActivity()).getSkippedText());
        host.finishTest();
        Logger.debug("nextpressssss", "onRequestPermissionsResult2");

    }
}
