package com.valbedor.fragments;


/**
 * Map readiness hook for LayoutFragment; once onMapLoaded fires it registers the fragment as the callback
 * for test 29.
 */
class MapReadyListener implements com.google.android.gms.maps.GoogleMap.OnMapLoadedCallback  {
    final LayoutFragment fragment;

    MapReadyListener(LayoutFragment layoutFragment) {
        fragment = layoutFragment;
    }

    @Override
    public void onMapLoaded() {
        fragment.updateTestState(fragment.getActivity(), false, 29, fragment);
    }
}
