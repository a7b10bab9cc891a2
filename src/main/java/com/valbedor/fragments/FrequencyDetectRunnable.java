/*
 * Checks one detected frequency against four bands and marks the matching band of
 * MicSpeakerFragment as heard, each band only while its guard flag is false. A reading in the
 * fourth band also stops recording and, when all four pass flags are set, records a pass for test
 * 93, marks status index 3 completed, sends the end-test event with the built results and
 * completes the test if results are pending.
 */
package com.valbedor.fragments;

import app.config.Constants;
import app.language.data.repository.StringResolver;

import com.valbedor.activities.MainActivity;
import com.valbedor.utils.socket.SocketEvents;
import com.valbedor_demo_v3.R;

import org.json.JSONArray;

class FrequencyDetectRunnable implements Runnable {

    final MicSpeakerFragment fragment;
    final double frequency;

    FrequencyDetectRunnable(MicSpeakerFragment fragment, double frequency) {
        this.fragment = fragment;
        this.frequency = frequency;
    }

    @Override
    public void run() {
        // lowPassed is set by PlaybackCompletionListener when the first tone ends, after which a
        // late reading no longer sets micPassed.
        if (!fragment.lowPassed) {
            // Both bounds are strict: 500.0 matches, 490.0 and 501.0 do not.
            if (frequency > 490 && frequency < 501) {
                fragment.lowFreqIcon.setStatefulDrawable(fragment.getResources().getDrawable(R.drawable.ic_low_frequency), true, fragment.getActivity());
                fragment.micPassed = true;
            }
        }
        if (!fragment.sHighPassed) {
            if (frequency > 1990 && frequency < 2001) {
                fragment.midFreqIcon.setStatefulDrawable(fragment.getResources().getDrawable(R.drawable.ic_mid_frequency), true, fragment.getActivity());
                fragment.speakerPassed = true;
            }
        }
        if (!fragment.testRunning) {
            if (frequency > 7800 && frequency < 8001) {
                fragment.highFreqIcon.setStatefulDrawable(fragment.getResources().getDrawable(R.drawable.ic_high_frequency), true, fragment.getActivity());
                fragment.midPassed = true;
            }
        }
        if (!fragment.testFinished) {
            // Only a reading in this last band stops recording and checks the overall result; if
            // an earlier band was missed, nothing is recorded or sent here.
            if (frequency > 11800 && frequency < 12001) {
                fragment.sHighFreqIcon.setStatefulDrawable(fragment.getResources().getDrawable(R.drawable.ic_s_high_frequency), true, fragment.getActivity());
                fragment.highPassed = true;
                fragment.stopRecording();
                fragment.mainActivity.setActionButton(R.string.textSkip, false);
                if (fragment.micPassed && fragment.speakerPassed && fragment.midPassed && fragment.highPassed) {

                    fragment.testController.recordResult(StringResolver.PASSED, 93);
                    fragment.micBlocked = true;
                    fragment.preferences.showMessage(fragment.context, com.valbedor.utils.AppPrefs.getInstance(fragment.getActivity()).getPassedText());
                    // Set before the results array is built and sent with the end-test event.
                    fragment.testStatuses[3] = "completed";
                    JSONArray automatedTestArray = fragment.buildTestResults();
                    fragment.sendTestStatus(SocketEvents.endTestEvent, 71, "completed", "Speaker and Mic", "", fragment.preferences.getString(fragment.getActivity(), Constants.androidIdKey, ""), MainActivity.sessionId, Constants.manual2Key, automatedTestArray);
                    // Without pending results the pass is recorded and sent but completeTest is
                    // not called.
                    if (fragment.resultsPending) {
                        fragment.completeTest(fragment.mainActivity, false);
                    }
                }
            }
        }
    }
}
