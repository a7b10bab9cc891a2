package com.valbedor.fragments;

import app.callback.IndexToggleCallback;

/**
 * Map readiness hook for LayoutFragment; once k fires it registers the fragment as the callback
 * for test 29.
 */
class MapReadyListener implements com.google.android.gms.maps.c_2.c_3  {
    final LayoutFragment fragment;

    MapReadyListener(LayoutFragment layoutFragment) {
        fragment = layoutFragment;
    }

    @Override
    public void k() {
        fragment.setTestCallback(fragment.f(), false, 29, fragment, new IndexToggleCallback[0]);
    }
}
