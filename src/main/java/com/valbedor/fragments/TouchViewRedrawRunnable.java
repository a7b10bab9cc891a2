package com.valbedor.fragments;

/**
 * Posted by TouchStartClickListener once the controls are off: the empty grid is drawn on the dark
 * background, ready for touches.
 */
class TouchViewRedrawRunnable implements Runnable {

    final TouchStartClickListener owner;

    TouchViewRedrawRunnable(TouchStartClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Only asks for a redraw: touchView draws again on its next frame, with the grid and no
        // touches yet.
        owner.owner.touchView.invalidate();
    }
}
