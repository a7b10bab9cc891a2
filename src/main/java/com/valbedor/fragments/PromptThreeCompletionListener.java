package com.valbedor.fragments;

import android.media.MediaPlayer;

import com.valbedor.activities.MainActivity;
import com.valbedor.utils.socket.SocketEvents;
import com.valbedor_demo_v3.R;

import org.json.JSONArray;

import app.config.Constants;

/**
 * End of the mid tone (prompt three): the mid band is closed, reported as failed in slot 1 when it
 * was not heard, and the high tone comes next.
 */
class PromptThreeCompletionListener implements MediaPlayer.OnCompletionListener {
    final MicSpeakerFragment fragment;

    PromptThreeCompletionListener(MicSpeakerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        fragment.sHighPassed = true;
        if (!fragment.speakerPassed) {
            fragment.midFreqIcon.setStatefulDrawable(fragment.getResources().getDrawable(R.drawable.ic_mid_frequency), false, fragment.getActivity());
            fragment.testStatuses[1] = "failure";
            JSONArray results = fragment.buildTestResults();
            fragment.sendTestStatus(SocketEvents.endTestEvent, 71, "failure", "Speaker and Mic", "",
                    fragment.preferences.getString(fragment.getActivity(), Constants.androidIdKey, ""),
                    MainActivity.sessionId, Constants.manual2Key, results);
        }
        fragment.playTone(3);
    }
}
