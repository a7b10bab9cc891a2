/*
 * Starts the mid tone once its MediaPlayer is prepared, for whichever of the two test screens the
 * constructor received. First, when that screen's flag for the earlier tone is set (micPassed or
 * recordingActive), slot 0 is marked completed and reported with the full status array.
 */
package com.valbedor.fragments;

import android.media.MediaPlayer;

import com.valbedor.activities.MainActivity;
import com.valbedor.utils.socket.SocketEvents;

import org.json.JSONArray;

import app.config.Constants;

/**
 * The mid tone (prompt three) is ready: when the low tone was heard its slot 0 is reported
 * completed, then the tone plays.
 */
class PromptThreePreparedListener implements MediaPlayer.OnPreparedListener {
    /**
     * Exactly one is non-null, set by the constructor; onPrepared branches on the first.
     */
    final MicSpeakerFragment micSpeakerFragment;
    final SpeakerMicTestFragment speakerMicFragment;

    PromptThreePreparedListener(MicSpeakerFragment fragment) {
        this.micSpeakerFragment = fragment;
        this.speakerMicFragment = null;
    }

    PromptThreePreparedListener(SpeakerMicTestFragment fragment) {
        this.micSpeakerFragment = null;
        this.speakerMicFragment = fragment;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // An exception from the report or from start() is printed and swallowed, so a failing
        // report also leaves the tone unplayed.
        try {
            if (micSpeakerFragment != null) {
                if (micSpeakerFragment.micPassed) {
                    // The slot is updated before buildTestResults so the array sent contains it.
                    micSpeakerFragment.testStatuses[0] = "completed";
                    JSONArray results = micSpeakerFragment.buildTestResults();
                    micSpeakerFragment.sendTestStatus(SocketEvents.endTestEvent, 71, "completed", "Speaker and Mic", "",
                            micSpeakerFragment.preferences.getString(micSpeakerFragment.getActivity(), Constants.androidIdKey, ""),
                            MainActivity.sessionId, Constants.manual2Key, results);
                }
                // Playback can start only after preparation, which is why start() is called from
                // this callback.
                micSpeakerFragment.mediaPlayer.start();
            } else {
                // On this screen recordingActive, not a pass flag, decides whether slot 0 is
                // reported.
                if (speakerMicFragment.recordingActive) {
                    speakerMicFragment.testStatuses[0] = "completed";
                    JSONArray results = speakerMicFragment.buildStatusArray();
                    speakerMicFragment.sendTestStatus(SocketEvents.endTestEvent, 71, "completed", "Speaker and Mic", "",
                            speakerMicFragment.appPrefs.getString(speakerMicFragment.getActivity(), Constants.androidIdKey, ""),
                            MainActivity.sessionId, Constants.manual2Key, results);
                }
                speakerMicFragment.mediaPlayer.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
