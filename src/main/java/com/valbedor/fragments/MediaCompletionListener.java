/*
 * Runs when AudioFragment's MediaPlayer reaches the end. It sets completed, stops playback and
 * records a passing result, then sets playbackFinished and logs.
 */
package com.valbedor.fragments;

import android.media.MediaPlayer;

import com.valbedor.utils.Logger;

class MediaCompletionListener implements MediaPlayer.OnCompletionListener {
    final AudioFragment owner;

     MediaCompletionListener(AudioFragment owner) {
        this.owner = owner;
    }

        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            owner.completed = true;
            owner.stopPlayback();
            owner.setPlaybackResult(true);
            owner.playbackFinished = true;
            Logger.log("nextpressssss","finishcallBackcalback");
        }
    }
