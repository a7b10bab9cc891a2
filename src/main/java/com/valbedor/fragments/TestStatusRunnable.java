package com.valbedor.fragments;

import app.callback.IndexToggleCallback;
import com.valbedor.utils.AppPrefs;

/**
 * Reports the result held in the static LayoutFragment.testPassed flag to the owner's index
 * callback.
 */
class TestStatusRunnable implements Runnable {

    final LayoutFragment owner;

    TestStatusRunnable(LayoutFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void run() {
        // Both branches pass true as the second argument; only the status constant differs between
        // them.
        if (LayoutFragment.testPassed) {
            IndexToggleCallback indexToggleCallback = owner.indexCallback;
            int testIndex = AppPrefs.STATUS_DONE;
            indexToggleCallback.onIndexToggled(testIndex, true);
        } else {
            IndexToggleCallback indexToggleCallback = owner.indexCallback;
            int testIndex = AppPrefs.STATUS_FAILED;
            indexToggleCallback.onIndexToggled(testIndex, true);
        }
    }
}
