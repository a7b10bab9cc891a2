/*
 * Handles a MediaPlayer error by stopping the owning AudioFragment's audio and marking its
 * playback as finished.
 */
package com.valbedor.fragments;

import android.media.MediaPlayer;

import com.valbedor.utils.Logger;

class AudioErrorListener implements MediaPlayer.OnErrorListener {

    final AudioFragment owner;

    AudioErrorListener(AudioFragment fragment) {
        this.owner = fragment;
    }


    public boolean onError(MediaPlayer mp, int what, int extra) {


        owner.stopAudio();

        owner.setPlaybackFinished(true);
        Logger.log("onErrorPlayer", "finishcallBackcalback");
        // Returning false tells MediaPlayer the error was not handled, so it then calls its
        // completion listener if one is set.
        return false;
    }
}
