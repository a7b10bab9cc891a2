/*
 * Runs when a speaker tone finishes playing. It always marks the mid tone as done and then starts
 * tone 4. If tone two has not been confirmed by then, it first shows the high-frequency icon as
 * inactive, stores "failure" in slot 2 of the owner's statuses and sends an end-test event with
 * the status array.
 */
package com.valbedor.fragments;

import android.media.MediaPlayer;

import com.valbedor.activities.MainActivity;
import com.valbedor.utils.socket.SocketEvents;
import com.valbedor_demo_v3.R;

import org.json.JSONArray;

import app.config.Constants;

class SpeakerCompletionListener implements MediaPlayer.OnCompletionListener
{
    final SpeakerMicTestFragment owner;

    SpeakerCompletionListener(SpeakerMicTestFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public void onCompletion(MediaPlayer mp)
    {
        owner.midTestDone = true;
        if(!owner.toneTwoDone)
        {
            owner.highFrequencyIcon.setStatefulDrawable(owner.getResources().
                    getDrawable(R.drawable.ic_high_frequency), false, owner.getActivity());
            // The array is built after this slot is set, so the failure is part of what gets sent.
            owner.testStatuses[2] = "failure";
            JSONArray array = owner.buildStatusArray();
            owner.sendTestStatus(SocketEvents.endTestEvent,
                    71, "failure",
                    "Speaker and Mic", "", owner.appPrefs.
                            getString(owner.getActivity(), Constants.androidIdKey, ""),
                    MainActivity.sessionId, Constants.manual2Key, array);
        }
        // Reached on both paths, so the next tone plays whether or not the failure was reported.
        owner.startTone(4);
    }
}
