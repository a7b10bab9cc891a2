/*
 * When the first tone finishes, sets lowPassed so FrequencyDetectRunnable stops checking that
 * band, draws the low-frequency icon as passed or failed from micPassed, then starts tone 2.
 */
package com.valbedor.fragments;

import android.media.MediaPlayer;

import com.valbedor_demo_v3.R;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

    final MicSpeakerFragment fragment;

    PlaybackCompletionListener(MicSpeakerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        fragment.lowPassed=true;
        if(!fragment.micPassed){
            fragment.lowFreqIcon.setStatefulDrawable(fragment.getResources().getDrawable(R.drawable.ic_low_frequency), false,fragment.getActivity());
        }else {
            fragment.lowFreqIcon.setStatefulDrawable(fragment.getResources().getDrawable(R.drawable.ic_low_frequency), true,fragment.getActivity());
        }

        fragment.playTone(2);
    }
}
