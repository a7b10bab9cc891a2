/*
 * Reports the layout test's outcome to the index callback: STATUS_DONE when the static
 * LayoutFragment.testPassed flag is set, otherwise STATUS_FAILED, read at the moment this runs.
 */
package com.valbedor.fragments;

import com.valbedor.utils.AppPrefs;

class TestStatusRunnable implements Runnable {

    final LayoutFragment owner;

    TestStatusRunnable(LayoutFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void run() {
        if (LayoutFragment.testPassed) {
            owner.indexCallback.onIndexToggled(AppPrefs.STATUS_DONE, true);
        } else {
            owner.indexCallback.onIndexToggled(AppPrefs.STATUS_FAILED, true);
        }
    }
}
