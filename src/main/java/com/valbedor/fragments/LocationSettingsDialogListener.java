/*
 * Settings choice of the location dialog: it cancels the dialog, clears
 * LocationService.alertShown, reports false with code 111 and opens the system location source
 * settings through the fragment's context, calling neither endTest nor continueTest.
 */
package com.valbedor.fragments;

import android.content.DialogInterface;
import android.content.Intent;

import app.location.LocationService;

class LocationSettingsDialogListener implements DialogInterface.OnClickListener {

    final LayoutFragment owner;

    LocationSettingsDialogListener(LayoutFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        LocationService.alertShown = false;
        owner.resultListener.onResult(false, 111);
        Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
        owner.context.startActivity(intent);
    }
}
