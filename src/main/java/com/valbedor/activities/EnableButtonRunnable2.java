package com.valbedor.activities;

/**
 * Re-enables the begin button when it runs.
 */
class EnableButtonRunnable2 implements Runnable {


    final WelcomeActivity activity;

    EnableButtonRunnable2(final WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.beginButton.setEnabled(true);
    }


}
