package com.valbedor.fragments;

/**
 * The home key test: the user leaves the app to press the key, and may open the recent apps
 * instead, which ends HomeKeyReceiver's listening. Coming back to a test that has not passed starts
 * it again (ResetRunnable), with a new countdown.
 */
public class HandlerTestFragment extends TimerFragment {

    boolean paused;

    @Override
    public void onPause() {
        super.onPause();
        // Set on every pause, so onResume can tell a return from leaving the app apart from the
        // first start.
        paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a return from a pause restarts the test, and only while it has not passed; the
        // first onResume does nothing.
        if (paused && !testDone) {
            handler.post(new ResetRunnable(this));
        }
        paused = false;
    }

    public void resetTest() {
        controller.resetCurrentTest();
        startCountdown();
    }
}
