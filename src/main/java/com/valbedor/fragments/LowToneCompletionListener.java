/*
 * Runs when the low tone finishes playing. It sets toneFourDone, which stops
 * FrequencyDetectedRunnable from checking the low band. It gives the low icon state true only if a
 * detection already set recordingActive, false otherwise, and then chains to tone 2.
 */
package com.valbedor.fragments;

import android.media.MediaPlayer;

import com.valbedor_demo_v3.R;

class LowToneCompletionListener implements MediaPlayer.OnCompletionListener {

    final SpeakerMicTestFragment owner;

    LowToneCompletionListener(SpeakerMicTestFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        owner.toneFourDone = true;
        if (!owner.recordingActive) {
            owner.lowFrequencyIcon.setStatefulDrawable(owner.getResources().getDrawable(R.drawable.ic_low_frequency), false, owner.getActivity());
        } else {
            owner.lowFrequencyIcon.setStatefulDrawable(owner.getResources().getDrawable(R.drawable.ic_low_frequency), true, owner.getActivity());
        }
        owner.startTone(2);
    }
}
