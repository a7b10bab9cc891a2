/*
 * Consumes every touch event it gets, so the view it is attached to does no default touch or click
 * handling.
 */
package com.valbedor.fragments;

import android.view.MotionEvent;
import android.view.View;

class ConsumeTouchListener implements View.OnTouchListener {
    final ManualTestFragment fragment;

    ConsumeTouchListener(ManualTestFragment manualTestFragment) {
        this.fragment = manualTestFragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
