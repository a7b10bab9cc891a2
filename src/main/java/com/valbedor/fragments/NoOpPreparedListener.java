/*
 * Receives the prepared event for an AudioFragment's MediaPlayer and takes no action on it.
 */
package com.valbedor.fragments;

import android.media.MediaPlayer;

class NoOpPreparedListener implements MediaPlayer.OnPreparedListener {
    final AudioFragment owner;

     NoOpPreparedListener(AudioFragment owner) {
        this.owner = owner;
    }

        @Override
        public void onPrepared(MediaPlayer mediaPlayer) {
        }
    }
