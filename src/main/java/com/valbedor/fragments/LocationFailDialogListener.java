/*
 * Click handler that cancels the dialog and toggles the index to STATUS_FAILED. It clears the
 * shared LocationService.alertShown flag and reports true with code 111 before the failed text and
 * endTest. Any exception in these steps is printed, not thrown.
 */
package com.valbedor.fragments;

import android.content.DialogInterface;

import app.location.LocationService;
import com.valbedor.utils.AppPrefs;

/**
 * The "Test failed" choice of the location dialog; it marks the layout test failed and ends it.
 */
class LocationFailDialogListener implements DialogInterface.OnClickListener {

    final LayoutFragment owner;

    LocationFailDialogListener(LayoutFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            dialog.cancel();
            owner.indexCallback.onIndexToggled(AppPrefs.STATUS_FAILED, true);
            LocationService.alertShown = false;
            owner.resultListener.onResult(true, 111);
            LayoutFragment.prefs.showMessage(owner.context, AppPrefs.getInstance(owner.getActivity()).getFailedText());
            owner.endTest();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
