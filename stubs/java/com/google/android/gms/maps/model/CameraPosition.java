// Stand-in for Google Maps' CameraPosition (play-services-maps): see GoogleMap.
package com.google.android.gms.maps.model;

/**
 * Where the camera looks: its target and zoom.
 */
public final class CameraPosition {

    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        // There is no null check on target, unlike the real class, which rejects a null target.
        this.target = target;
        this.zoom = zoom;
    }
}
