package com.valbedor.fragments;

import app.config.Constants;

/**
 * A semi-automatic test that gives up: when its event has not come within Constants.timeoutMs,
 * counted down on screen, the test ends as failed (TestController.runAction).
 */
public class TimerFragment extends TestFragment {

    int remaining;

    @Override
    void startTest() {
        super.startTest();
        startCountdown();
    }

    void startCountdown() {
        if (!testDone) {
            // One second more than the timeout, because refresh takes one off before showing it; a
            // timeoutMs of 30000 shows 30 s first.
            remaining = Constants.timeoutMs / 1000 + 1;
            refresh();
        }
    }

    /**
     * One second less; at zero the test fails.
     */
    public void refresh() {
        if (testDone) {
            return;
        }
        remaining--;
        valueText.setText(remaining + " s");
        if (remaining > 0) {
            handler.postDelayed(new RefreshRunnable(this), 1000);
        } else {
            // At zero the test goes to runAction rather than being ended here.
            controller.runAction(testId);
        }
    }
}
