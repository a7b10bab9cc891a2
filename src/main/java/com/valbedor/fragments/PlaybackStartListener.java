/*
 * Starts the fragment's media player once preparation finishes; it starts fragment.mediaPlayer
 * rather than the mp argument, so the two must be the same player.
 */
package com.valbedor.fragments;

import android.media.MediaPlayer;

class PlaybackStartListener implements MediaPlayer.OnPreparedListener {

    final MicSpeakerFragment fragment;

    PlaybackStartListener(MicSpeakerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        try {
            fragment.mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
