/*
 * When run, clears ScanActivity's pending scan and then resets scanning, in that order.
 */
package com.valbedor.activities;

class ScanActivityResetTask implements Runnable {

    final ScanActivity activity;

    ScanActivityResetTask(ScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.pendingScan = null;
        activity.resetScan();
    }
}
