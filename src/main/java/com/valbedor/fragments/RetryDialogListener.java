/*
 * Dialog choice that fails the location step. It cancels the dialog, toggles the index to
 * STATUS_FAILED, clears LocationService.alertShown, shows the failed text, calls endTest and then
 * reports true with code 111. Exceptions are printed, and one thrown before the last step means
 * the result is never reported.
 */
package com.valbedor.fragments;

import android.content.DialogInterface;

import app.location.LocationService;
import com.valbedor.utils.AppPrefs;

class RetryDialogListener implements DialogInterface.OnClickListener {

    final LayoutFragment owner;

    RetryDialogListener(LayoutFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            dialog.cancel();
            owner.indexCallback.onIndexToggled(AppPrefs.STATUS_FAILED, true);
            LocationService.alertShown = false;
            LayoutFragment.prefs.showMessage(owner.context, AppPrefs.getInstance(owner.getActivity()).getFailedText());
            owner.endTest();
            // The result is sent after endTest; LocationFailDialogListener sends it before.
            owner.resultListener.onResult(true, 111);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
