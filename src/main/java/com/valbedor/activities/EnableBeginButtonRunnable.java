/*
 * Runnable that enables the welcome activity's begin button again; it touches a view, so it has to
 * run on the UI thread.
 */
package com.valbedor.activities;

class EnableBeginButtonRunnable implements Runnable {


    final WelcomeActivity activity;

    EnableBeginButtonRunnable(final WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.beginButton.setEnabled(true);
    }


}
