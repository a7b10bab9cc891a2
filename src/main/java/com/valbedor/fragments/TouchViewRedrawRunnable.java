package com.valbedor.fragments;

/**
 * Posted by ContinueClickListener3 once the controls are off: the empty grid is drawn on the dark
 * background, ready for touches.
 */
class TouchViewRedrawRunnable implements Runnable {

    final ContinueClickListener3 owner;

    TouchViewRedrawRunnable(ContinueClickListener3 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.touchView.invalidate();
    }
}
