// Stand-in for Google Maps' LatLng (com.google.android.gms.maps.model, from play-services-maps), whose
// renderer can't run here: see GoogleMap.
package com.google.android.gms.maps.model;

/**
 * A position in degrees.
 */
public final class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        // Values are stored as given; the real LatLng clamps latitude to ±90 and wraps longitude
        // into [-180, 180).
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
