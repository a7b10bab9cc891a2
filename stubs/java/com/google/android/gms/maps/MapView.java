// Stand-in for Google Maps' MapView (com.google.android.gms.maps, from play-services-maps): an empty
// view whose map (see GoogleMap) is handed to the ready callback; a tap on it is a map click at its
// camera's target.
package com.google.android.gms.maps;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    private final GoogleMap map = new GoogleMap();

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> {
            if (map.clickListener != null) {
                map.clickListener.onMapClick(map.getCameraPosition().target);
            }
        });
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        // The map is ready without onCreate being forwarded, unlike the real MapView.
        post(() -> callback.onMapReady(map));
    }
}
