/*
 * Passes each touch on CameraTestFragment's video view to a GestureDetector and consumes the touch
 * only when the detector handles it.
 */
package com.valbedor.fragments;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class VideoTouchListener implements View.OnTouchListener {


    final CameraTestFragment owner;
    final GestureDetector detector;

    VideoTouchListener(CameraTestFragment fragment, GestureDetector gestureDetector) {
        this.detector = gestureDetector;
        this.owner = fragment;
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {

        return detector.onTouchEvent(event);

    }


}
