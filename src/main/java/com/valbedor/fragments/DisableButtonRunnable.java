/*
 * Disables the hosting MainActivity's action button when run.
 */
package com.valbedor.fragments;

import com.valbedor.activities.MainActivity;

class DisableButtonRunnable implements Runnable {

    final AudioFragment owner;

    DisableButtonRunnable(AudioFragment fragment) {
        this.owner = fragment;
    }

    /**
     * The host activity must be a MainActivity, otherwise this cast throws.
     */
    public void run() {
        ((MainActivity) owner.getActivity()).actionButton.setEnabled(false);
    }
}
