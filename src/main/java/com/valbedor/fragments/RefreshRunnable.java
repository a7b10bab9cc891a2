/*
 * Runnable that clears every pending callback and message on the fragment's handler and then calls
 * refresh().
 */
package com.valbedor.fragments;

class RefreshRunnable implements Runnable {
    final TimerFragment fragment;

    RefreshRunnable(TimerFragment owner) {
        fragment = owner;
    }

    @Override
    public void run() {
        fragment.handler.removeCallbacksAndMessages(null);
        fragment.refresh();
    }
}
