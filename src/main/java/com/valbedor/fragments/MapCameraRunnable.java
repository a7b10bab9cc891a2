/*
 * Moves the map camera to the device location once location is available. It dismisses the
 * progress dialog when the tracker reports its providers enabled, and with either fine or coarse
 * location permission it requests a location and animates to it at zoom 10 over 6000 milliseconds.
 * It reads and drives LayoutFragment's fields directly.
 */
package com.valbedor.fragments;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;

class MapCameraRunnable implements Runnable {
    final LayoutFragment fragment;

    MapCameraRunnable(LayoutFragment layoutFragment) {
        fragment = layoutFragment;
    }

    @Override
    public void run() {
        if (fragment.gpsTracker.checkProvidersEnabled()) {
            if (fragment.progressDialog.isShowing()) {
                fragment.progressDialog.dismiss();
            }
            // Either permission is enough; without both, the dialog is still dismissed but the
            // camera does not move.
            if (ContextCompat.checkSelfPermission(fragment.context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(fragment.context,
                    Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                fragment.gpsTracker.requestLocation();
                // Coordinates are read right after requestLocation, so the camera goes to whatever
                // the tracker holds at that moment.
                LatLng latLng = new LatLng(fragment.gpsTracker.getLatitude(), fragment.gpsTracker.longitude);
                fragment.googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 10f), 6000, null);
            }
        }
    }
}
