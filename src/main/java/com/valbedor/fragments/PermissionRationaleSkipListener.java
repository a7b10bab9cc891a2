/*
 * Dialog button that skips AudioFragment's current test: it records result -1 with 64 in the
 * shared TestController, shows the skipped text and calls the host's finishTest, logging a debug
 * line last.
 */
package com.valbedor.fragments;

import android.content.DialogInterface;

import app.listener.noop.TestController;
import com.valbedor.utils.AppPrefs;
import com.valbedor.utils.Logger;

class PermissionRationaleSkipListener implements DialogInterface.OnClickListener {
    final AudioFragment host;

    PermissionRationaleSkipListener(AudioFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        TestController manager = TestController.getInstance(host.getActivity(), new Object[0]);
        manager.recordResult(-1, 64);
        host.prefs.showMessage(host.context, AppPrefs.getInstance(host.getActivity()).getSkippedText());
        host.finishTest();
        Logger.debug("nextpressssss", "onRequestPermissionsResult");
    }
}
