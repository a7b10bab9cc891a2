/*
 * Handles the end of the last tone for either of two test screens, MicSpeakerFragment or
 * SpeakerMicTestFragment, whichever the constructor was given. It marks the tone stage as done.
 * When that screen's flag shows the tone was not heard, it sets its icon to failed and sends slot
 * 3 as "failure" in an end-test report with the whole status array. Then, unless micBlocked or
 * testFinished is already set, it stops recording, records 0 results and closes the screen.
 */
package com.valbedor.fragments;

import android.media.MediaPlayer;

import com.valbedor.activities.MainActivity;
import com.valbedor.utils.socket.SocketEvents;
import com.valbedor_demo_v3.R;

import org.json.JSONArray;

import app.config.Constants;

/**
 * End of the super high tone (prompt one), the last: its band is closed and reported as failed in
 * slot 3 when it was not heard; a test that has not passed by now fails (0) and ends.
 */
class PromptOneCompletionListener implements MediaPlayer.OnCompletionListener {
    /**
     * Exactly one of these two fields is non-null, chosen by the constructor that ran;
     * onCompletion picks its branch by testing the first.
     */
    final MicSpeakerFragment micSpeakerFragment;
    final SpeakerMicTestFragment speakerMicFragment;

    PromptOneCompletionListener(MicSpeakerFragment fragment) {
        this.micSpeakerFragment = fragment;
        this.speakerMicFragment = null;
    }

    PromptOneCompletionListener(SpeakerMicTestFragment fragment) {
        this.micSpeakerFragment = null;
        this.speakerMicFragment = fragment;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        if (micSpeakerFragment != null) {
            MicSpeakerFragment fragment = micSpeakerFragment;
            // Set on every completion, heard or not, before any report goes out.
            fragment.testFinished = true;
            if (!fragment.highPassed) {
                fragment.sHighFreqIcon.setStatefulDrawable(fragment.getResources().getDrawable(R.drawable.ic_s_high_frequency), false, fragment.getActivity());
                // Slot 3 is written before the array is built, so the report that follows already
                // carries the failure.
                fragment.testStatuses[3] = "failure";
                JSONArray results = fragment.buildTestResults();
                fragment.sendTestStatus(SocketEvents.endTestEvent, 71, "failure", "Speaker and Mic", "",
                        fragment.preferences.getString(fragment.getActivity(), Constants.androidIdKey, ""),
                        MainActivity.sessionId, Constants.manual2Key, results);
            }
            if (!fragment.micBlocked) {
                fragment.stopRecording();
                // Records 0 under id 93, the same id StartButtonClickListener passed to
                // updateTestState when this test began.
                fragment.testController.recordResult(0, 93);
                fragment.finishTest();
            }
        } else {
            // Non-null here, because the only other constructor fills micSpeakerFragment.
            SpeakerMicTestFragment fragment = speakerMicFragment;
            fragment.highTestDone = true;
            if (!fragment.toneThreeDone) {
                fragment.sHighFrequencyIcon.setStatefulDrawable(fragment.getResources().getDrawable(R.drawable.ic_s_high_frequency), false, fragment.getActivity());
                fragment.testStatuses[3] = "failure";
                JSONArray results = fragment.buildStatusArray();
                fragment.sendTestStatus(SocketEvents.endTestEvent, 71, "failure", "Speaker and Mic", "",
                        fragment.appPrefs.getString(fragment.getActivity(), Constants.androidIdKey, ""),
                        MainActivity.sessionId, Constants.manual2Key, results);
            }
            if (!fragment.testFinished) {
                fragment.stopRecording();
                // Three results of 0 are recorded, under ids 30, 31 and 71, before the screen ends
                // as failed.
                fragment.testRunner.recordResult(0, 30);
                fragment.testRunner.recordResult(0, 31);
                fragment.testRunner.recordResult(0, 71);
                fragment.finishTestWithFailure();
            }
        }
    }
}
