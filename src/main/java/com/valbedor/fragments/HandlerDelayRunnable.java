package com.valbedor.fragments;

/**
 * Posted by TouchStartClickListener once the controls are off: the empty grid is drawn on the dark
 * background, ready for touches.
 */
class HandlerDelayRunnable implements Runnable {

    final TouchStartClickListener owner;

    HandlerDelayRunnable(TouchStartClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.touchView.invalidate();
    }
}
