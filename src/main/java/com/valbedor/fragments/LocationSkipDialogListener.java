package com.valbedor.fragments;

import android.content.DialogInterface;

import app.location.LocationService;

/**
 * The Skip choice of the location dialog: it reports result false for code 111 and lets the
 * layout test go on.
 */
class LocationSkipDialogListener implements DialogInterface.OnClickListener {

    final LayoutFragment owner;

    LocationSkipDialogListener(LayoutFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        // The flag is cleared so that the location alert can be shown again later.
        LocationService.alertShown = false;
        // The skip is reported before continueTest, so the listener has the false result before
        // the layout test goes on.
        owner.resultListener.onResult(false, 111);
        owner.continueTest();
    }
}
