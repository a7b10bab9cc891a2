/*
 * Starts the audio fragment's player once it reports being prepared, using the fragment's
 * isStarted flag so it starts at most once.
 */
package com.valbedor.fragments;

import android.media.MediaPlayer;

class PlayerPreparedListener implements MediaPlayer.OnPreparedListener {
    final AudioFragment audioFragment;

    PlayerPreparedListener(AudioFragment audioFragment) {
        this.audioFragment = audioFragment;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {

        try {
            // The flag is set before start(), so a repeated prepared callback skips the start; an
            // exception from start() is printed and swallowed, and the flag stays true.
            if (!this.audioFragment.isStarted) {
                this.audioFragment.isStarted = true;
                this.audioFragment.mediaPlayer.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
