package com.valbedor.activities;

/**
 * Clears stored app data through appPrefs when run.
 */
class MainActivityRefreshRunnable implements Runnable {
    final MainActivity activity;

    MainActivityRefreshRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.appPrefs.clearData(activity.context);
    }
}
