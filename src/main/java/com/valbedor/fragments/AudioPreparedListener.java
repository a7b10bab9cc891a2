/*
 * Starts the fragment's media player once it has finished preparing; if the speaker check has
 * already passed, it first marks the second test status completed and sends an end-test event that
 * carries the collected results.
 */
package com.valbedor.fragments;

import android.media.MediaPlayer;

import app.config.Constants;
import com.valbedor.activities.MainActivity;
import com.valbedor.utils.socket.SocketEvents;

import org.json.JSONArray;

class AudioPreparedListener implements MediaPlayer.OnPreparedListener {
    final MicSpeakerFragment fragment;

    AudioPreparedListener(MicSpeakerFragment micSpeakerFragment) {
        fragment = micSpeakerFragment;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        try {
            // Index 1 of testStatuses is set before buildTestResults runs, so the results that are
            // sent already include it.
            if (fragment.speakerPassed) {
                fragment.testStatuses[1] = "completed";
                JSONArray results = fragment.buildTestResults();

                fragment.sendTestStatus(SocketEvents.endTestEvent, 71, "completed", "Speaker and Mic", "", fragment.preferences.getString(fragment.getActivity(), Constants.androidIdKey, ""),
                        MainActivity.sessionId, Constants.manual2Key, results);
            }
            fragment.mediaPlayer.start();

        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
