package app.listener.noop;

import android.app.Activity;

import com.valbedor.utils.AppPrefs;

/**
 * Defers one test action, identified by testId, to run later on whichever thread executes it.
 */
class TestActionRunnable implements Runnable {
    final TestController owner;
    final int testId;

    TestActionRunnable(TestController owner, int testId) {
        this.owner = owner;
        this.testId = testId;
    }
    /**
     * TestController.context is read when this runs, not when it was created.
     */
    @Override
    public void run() {
        // The static context must be an Activity, or the cast throws.
        AppPrefs.performTestAction((Activity) TestController.context, TestController.context, testId,this.owner);
    }
}
