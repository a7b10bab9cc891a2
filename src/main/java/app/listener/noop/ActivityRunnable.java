package app.listener.noop;

import android.app.Activity;

import com.valbedor.utils.AppPrefs;

/**
 * Defers one test action, identified by index, to run later on whichever thread executes it.
 */
class ActivityRunnable implements Runnable {
    final TestController owner;
    final int index;

    ActivityRunnable(TestController owner, int index) {
        this.owner = owner;
        this.index = index;
    }
    @Override
    public void run() {
        // The static context must be an Activity, or the cast throws.
        AppPrefs.performTestAction((Activity) TestController.context, TestController.context, index,this.owner);
    }
}
