/*
 * Runnable that, when run, calls the splash activity's openNextScreen.
 */
package com.valbedor.activities;

class SplashRunnable implements Runnable {

    final SplashActivity activity;

    SplashRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.openNextScreen();
    }
}
