/*
 * Runnable for when the owner's timer runs out. It marks the timer as stopped, removes the pending
 * timer callback and stops the timer. It completes the current test only once the activity holds
 * as many results as there are tests.
 */
package com.valbedor.testing_profiles.ui.fragment;

import com.valbedor.activities.MainActivity;
import com.valbedor.fragments.ManualTestFragment;
import com.valbedor.utils.Logger;

class TimerTimeoutTask implements Runnable {

    final ProfileTestFragment owner;

    TimerTimeoutTask(ProfileTestFragment fragment) {
        owner = fragment;
    }

    @Override
    public void run() {
        owner.timerRunning = false;
        Logger.log("running", "timeer");
        // Removing the queued timerRunnable keeps it from firing again after the timeout.
        owner.timerHandler.removeCallbacks(owner.timerRunnable);
        owner.stopTimer();
        // Completes the current test once every test has a result.
        if(((MainActivity) owner.getActivity()).testResults.size() == ManualTestFragment.tests.size())
        {
            Logger.log("stop", owner.currentTest.getName() + ".." + owner.currentTest.getTest_id());
            owner.completeTest(owner.currentTest.getTest_id(), owner.currentTest.getIsTestSuccess());
        }

    }
}
