package com.valbedor.fragments;

import com.google.android.gms.maps.model.LatLng;

/**
 * Opens the stored fragment coordinates in the map launcher on a map click. The tapped position is
 * ignored.
 */
class MapClickHandler implements com.google.android.gms.maps.c_2.b_2 {
    final LayoutFragment fragment;

    MapClickHandler(LayoutFragment owner) {
        fragment = owner;
    }

    @Override
    public void a(LatLng latLng) {
        LayoutFragment.mapLauncher.open(fragment.f(), fragment.latitude, fragment.longitude);
    }
}
