/*
 * Gesture listener for CameraTestFragment's video. A double tap opens the recorded file through
 * openUri with false when videoFile is set.
 */
package com.valbedor.fragments;

import android.net.Uri;
import android.view.GestureDetector;
import android.view.MotionEvent;

import java.io.File;

class VideoGestureListener extends GestureDetector.SimpleOnGestureListener {
    final CameraTestFragment owner;

     VideoGestureListener(CameraTestFragment owner) {
        this.owner = owner;
    }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (owner.videoFile != null) {
                owner.openUri(Uri.fromFile(new File(owner.videoFile.getAbsolutePath())),false);


            }

            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);

        }

        /**
         * Returning true from onDown lets GestureDetector keep tracking the gesture and report the
         * double tap.
         */
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }
    }
