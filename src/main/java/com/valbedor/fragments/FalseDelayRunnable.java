/*
 * Marks the fragment reached through the holder's parent chain as finished, then reports false to
 * its manager with the same label and number.
 */
package com.valbedor.fragments;

class FalseDelayRunnable implements Runnable {
    final MemoryResultCheckRunnable holder;

    FalseDelayRunnable(MemoryResultCheckRunnable innerHolder) {
        this.holder = innerHolder;
    }

    @Override
    public void run() {
        this.holder.parent.parent.host.fragment.testFinished = true;
        this.holder.parent.parent.host.fragment.manager.onTriple(false, "fa", 197);
    }
}
