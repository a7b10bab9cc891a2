/*
 * Declines every touch event by returning false, so each event goes on to the view's normal
 * handling.
 */
package com.valbedor.fragments;

import android.view.MotionEvent;
import android.view.View;

class NoOpTouchListener implements View.OnTouchListener {
    final ManualTestFragment fragment;

    NoOpTouchListener(ManualTestFragment manualTestFragment) {
        this.fragment = manualTestFragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
