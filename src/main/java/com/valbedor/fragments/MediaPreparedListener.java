/*
 * Starts playback once the fragment's MediaPlayer reports it is prepared. It uses the owner's
 * mediaPlayer field, not the callback argument, and prints a start failure rather than throwing
 * it.
 */
package com.valbedor.fragments;

import android.media.MediaPlayer;

class MediaPreparedListener implements MediaPlayer.OnPreparedListener {

    final SpeakerMicTestFragment owner;

    MediaPreparedListener(SpeakerMicTestFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        try {
            owner.mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
