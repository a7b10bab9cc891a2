/*
 * Map click listener that ignores the tapped point. On every tap it opens mapLauncher with the
 * fragment's own latitude and longitude.
 */
package com.valbedor.fragments;

import com.google.android.gms.maps.model.LatLng;

class MapClickHandler implements com.google.android.gms.maps.GoogleMap.OnMapClickListener {
    final LayoutFragment fragment;

    MapClickHandler(LayoutFragment owner) {
        fragment = owner;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        LayoutFragment.mapLauncher.open(fragment.getActivity(), fragment.latitude, fragment.longitude);
    }
}
