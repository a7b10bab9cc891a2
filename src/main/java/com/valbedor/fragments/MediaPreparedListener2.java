package com.valbedor.fragments;

import android.media.MediaPlayer;

/**
 * Preparation needs no action here; the listener only satisfies MediaPlayer.
 */
class MediaPreparedListener2 implements MediaPlayer.OnPreparedListener {
    final AudioFragment owner;

     MediaPreparedListener2(AudioFragment owner) {
        this.owner = owner;
    }

        @Override
        public void onPrepared(MediaPlayer mediaPlayer) {
        }
    }
