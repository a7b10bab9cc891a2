/*
 * Stops the audio fragment's playback when its player reaches the end of the media. It then either
 * reports a false face-detection result to the test controller or finishes the test as failed,
 * depending on the flag given at construction.
 */
package com.valbedor.fragments;

import android.media.MediaPlayer;

import com.valbedor.utils.Logger;

class CompletionListener implements MediaPlayer.OnCompletionListener {
    final AudioFragment fragment;
    final boolean faceDetection;

    CompletionListener(AudioFragment audioFragment,  boolean faceDetection) {

        this.fragment = audioFragment;
        this.faceDetection = faceDetection;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        this.fragment.stopPlayback();
        if (faceDetection)
            fragment.testController.onTriple(false, "FaceDetection", 64);
        else
            this.fragment.finishTest(false);
        Logger.debug("nextpressssss", "finishcallBackcalback");
    }
}
