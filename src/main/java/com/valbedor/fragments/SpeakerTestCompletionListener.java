/*
 * Runs when the fragment's media player finishes a tone in the speaker and mic test. If the mid
 * step did not pass, it marks the high-frequency icon as failed, writes "failure" into status slot
 * 2 and sends an end-test event with the collected results. Tone 4 is then played whether or not
 * the step passed.
 */
package com.valbedor.fragments;

import android.media.MediaPlayer;

import com.valbedor.activities.MainActivity;
import com.valbedor.utils.socket.SocketEvents;
import com.valbedor_demo_v3.R;

import org.json.JSONArray;

import app.config.Constants;

class SpeakerTestCompletionListener implements MediaPlayer.OnCompletionListener {
    final MicSpeakerFragment fragment;

    SpeakerTestCompletionListener(MicSpeakerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        this.fragment.testRunning = true;
        if (!this.fragment.midPassed) {
            this.fragment.highFreqIcon.setStatefulDrawable(this.fragment.getResources().getDrawable(R.drawable.ic_high_frequency), false, this.fragment.getActivity());
            // Slot 2 is the same entry that SpeakerTestPreparedListener sets to "completed" when
            // the mid step passed.
            this.fragment.testStatuses[2] = "failure";
            JSONArray testResults = this.fragment.buildTestResults();
            String androidId = this.fragment.preferences.getString(this.fragment.getActivity(), Constants.androidIdKey, "");
            this.fragment.sendTestStatus(SocketEvents.endTestEvent, 71, "failure", "Speaker and Mic", "", androidId, MainActivity.sessionId, Constants.manual2Key, testResults);
        }
        this.fragment.playTone(4);
    }
}
