package com.valbedor.fragments;

import android.view.MotionEvent;
import android.view.View;

/**
 * Set on the camera test's overlay once the video dialog has closed (DismissDialogRunnable): the
 * next touch there is taken, the overlay is redrawn over the preview, and touches are handed back.
 */
class TouchResetListener implements View.OnTouchListener {
    final DismissDialogRunnable runnable;

    TouchResetListener(DismissDialogRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Removed first so only the first touch is taken; later touches are handled normally.
        view.setOnTouchListener(null);
        runnable.owner.handler.post(new InvalidateRunnable(runnable.owner));
        // Returning true consumes that touch.
        return true;
    }
}
