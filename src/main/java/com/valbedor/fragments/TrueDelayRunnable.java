/*
 * Marks the fragment reached through the holder's parent chain as finished, then reports true to
 * its manager with the same label and number.
 */
package com.valbedor.fragments;

class TrueDelayRunnable implements Runnable {
    final MemoryResultCheckRunnable holder;

    TrueDelayRunnable(MemoryResultCheckRunnable innerHolder) {
        this.holder = innerHolder;
    }

    @Override
    public void run() {
        this.holder.parent.parent.host.fragment.testFinished = true;
        this.holder.parent.parent.host.fragment.manager.onTriple(true, "fa", 197);
    }
}
