/*
 * Handles the end of a tone in the speaker and mic test by marking lowTestDone. If toneOneDone is
 * still false, it marks the mid-frequency icon failed, stores failure at status index 1 and sends
 * an end-test event with the rebuilt status array. It then always starts tone 3.
 */
package com.valbedor.fragments;

import android.media.MediaPlayer;

import app.config.Constants;

import com.valbedor.activities.MainActivity;
import com.valbedor.utils.socket.SocketEvents;
import com.valbedor_demo_v3.R;

import org.json.JSONArray;

class SpeakerMicCompletionListener implements MediaPlayer.OnCompletionListener {
    final SpeakerMicTestFragment fragment;

    SpeakerMicCompletionListener(SpeakerMicTestFragment speakerMicTestFragment) {
        fragment = speakerMicTestFragment;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        fragment.lowTestDone = true;
        // The failure event goes out only when toneOneDone is false; startTone(3) below runs in
        // both cases.
        if (!fragment.toneOneDone) {
            fragment.midFrequencyIcon.setStatefulDrawable(fragment.getResources().getDrawable(R.drawable.ic_mid_frequency), false, fragment.getActivity());
            fragment.testStatuses[1] = "failure";
            JSONArray buildStatusArray = fragment.buildStatusArray();
            fragment.sendTestStatus(SocketEvents.endTestEvent, 71, "failure", "Speaker and Mic", "",
                    fragment.appPrefs.getString(fragment.getActivity(), Constants.androidIdKey, ""), MainActivity.sessionId, Constants.manual2Key, buildStatusArray);
        }
        fragment.startTone(3);
    }
}
