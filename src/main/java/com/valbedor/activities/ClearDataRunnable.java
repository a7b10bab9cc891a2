/*
 * Runnable that wipes stored app data through the MainActivity's AppPrefs instance, using the
 * activity's stored context.
 */
package com.valbedor.activities;

class ClearDataRunnable implements Runnable {
    final MainActivity activity;

    ClearDataRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.appPrefs.clearData(activity.context);
    }
}
