/*
 * Gesture callbacks for CameraTestFragment's image: a double tap opens a preview of the captured
 * photo file when one exists.
 */
package com.valbedor.fragments;

import android.net.Uri;
import android.view.GestureDetector;
import android.view.MotionEvent;

import java.io.File;

class ImageGestureListener extends GestureDetector.SimpleOnGestureListener {

    final CameraTestFragment owner;

    ImageGestureListener(CameraTestFragment owner) {
        super();
        this.owner = owner;
    }


    @Override
    public boolean onDown(MotionEvent e) {
        // Returning true from onDown claims the gesture; without it GestureDetector would not
        // report the later taps, the double tap included.
        return true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {

        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        super.onLongPress(e);

    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        // With no photo captured yet, a double tap is still consumed but shows nothing.
        if (owner.photoFile != null) {
            owner.showPreview(Uri.fromFile(new File(owner.photoFile.getAbsolutePath())), true);
        }

        return true;
    }

}
