package com.valbedor.fragments;

import android.media.MediaPlayer;

import com.valbedor.activities.MainActivity;
import com.valbedor.utils.socket.SocketEvents;

import org.json.JSONArray;

import app.config.Constants;

/**
 * The super high tone (prompt one) is ready: when the high tone was heard its slot 2 is reported
 * completed, then the tone plays.
 */
class PromptOnePreparedListener implements MediaPlayer.OnPreparedListener {
    final SpeakerMicTestFragment fragment;

    PromptOnePreparedListener(SpeakerMicTestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // An exception while sending the status is printed and skips start, so the tone does not
        // play.
        try {
            // toneTwoDone means the high tone was heard; only then is slot 2 sent as completed,
            // before playback starts.
            if (fragment.toneTwoDone) {
                fragment.testStatuses[2] = "completed";
                JSONArray results = fragment.buildStatusArray();
                fragment.sendTestStatus(SocketEvents.endTestEvent, 71, "completed", "Speaker and Mic", "",
                        fragment.appPrefs.getString(fragment.getActivity(), Constants.androidIdKey, ""),
                        MainActivity.sessionId, Constants.manual2Key, results);
            }
            fragment.mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
