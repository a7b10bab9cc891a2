/*
 * Runs once the fragment's media player is prepared in the speaker and mic test. If the mid step
 * passed, it marks status slot 2 completed and sends the end-test event before playback starts,
 * then starts the shared player. Exceptions are printed and not rethrown.
 */
package com.valbedor.fragments;

import android.media.MediaPlayer;

import com.valbedor.activities.MainActivity;
import com.valbedor.utils.socket.SocketEvents;

import org.json.JSONArray;

import app.config.Constants;

class SpeakerTestPreparedListener implements MediaPlayer.OnPreparedListener {
    final MicSpeakerFragment fragment;

    SpeakerTestPreparedListener(MicSpeakerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        try {
            if (this.fragment.midPassed) {
                // When the mid step passed, slot 2 is marked "completed" and the event sent below
                // carries the "completed" status string.
                this.fragment.testStatuses[2] = "completed";
                JSONArray testResults = this.fragment.buildTestResults();
                String androidId = this.fragment.preferences.getString(this.fragment.getActivity(), Constants.androidIdKey, "");
                this.fragment.sendTestStatus(SocketEvents.endTestEvent, 71, "completed", "Speaker and Mic", "", androidId, MainActivity.sessionId, Constants.manual2Key, testResults);
            }
            // Shares the try block with the reporting, so if building or sending the results
            // throws, the player is not started.
            this.fragment.mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
