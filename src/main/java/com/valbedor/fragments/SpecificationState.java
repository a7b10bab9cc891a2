package com.valbedor.fragments;

/**
 * What the specification test has read for its steps (ScreenSizeRunnable → DeviceInfoUpdater →
 * NextInfoUpdater → LastBootRunnable → ElapsedTimeUpdater): the screen size in pixels and its
 * density, and the time of the last boot; host, listener and testHost are the start button's
 * listener, through which the steps reach the screen.
 */
class SpecificationState {

    /**
     * Raw pixel counts from DisplayMetrics; ppi holds densityDpi exactly as read.
     */
    int widthPx;
    int heightPx;
    int ppi;
    String lastBoot;
    SpecificationStartClickListener host;
    SpecificationStartClickListener listener;
    SpecificationStartClickListener testHost;
}
