/*
 * Starts playback each time the MediaPlayer is prepared. If the fragment's first tone is done, it
 * first marks status entry 1 completed and sends an end-test event for test 71 with the device id,
 * session and status array.
 */
package com.valbedor.fragments;

import android.media.MediaPlayer;

import com.valbedor.activities.MainActivity;
import com.valbedor.utils.socket.SocketEvents;

import app.config.Constants;

import org.json.JSONArray;

class SpeakerMicPreparedListener implements MediaPlayer.OnPreparedListener {
    final SpeakerMicTestFragment fragment;

    SpeakerMicPreparedListener(SpeakerMicTestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        try {
            // While toneOneDone is false, no status is sent and playback simply starts.
            if (fragment.toneOneDone) {

                fragment.testStatuses[1] = "completed";
                JSONArray jsonarray = fragment.buildStatusArray();

                fragment.sendTestStatus(SocketEvents.endTestEvent, 71, "completed",
                        "Speaker and Mic", "", fragment.appPrefs.getString(fragment.getActivity(), Constants.androidIdKey, ""),
                        MainActivity.sessionId, Constants.manual2Key, jsonarray);

            }
            fragment.mediaPlayer.start();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
