/*
 * Forwards each touch on the image view to a GestureDetector.
 */
package com.valbedor.fragments;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class ImageTouchListener implements View.OnTouchListener {

    final CameraTestFragment owner;
    final GestureDetector detector;

    ImageTouchListener(CameraTestFragment owner, GestureDetector gestureDetector) {
        this.detector = gestureDetector;
        this.owner = owner;
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The touch is consumed only when the detector handles it, so unhandled touches can reach
        // the view's other handlers.
        return detector.onTouchEvent(event);
    }
}
