/*
 * Starts the AudioFragment's media player when run, unless the player is null or playback was
 * stopped; exceptions are caught and logged.
 */
package com.valbedor.fragments;

import com.valbedor.utils.Logger;

class StartPlaybackRunnable implements Runnable {

    final AudioFragment owner;

    StartPlaybackRunnable(AudioFragment fragment) {

        this.owner = fragment;
    }

    public void run() {
        try {

            Logger.log("checkdetails", String.valueOf(owner.playbackChecker.getStatus()));
            // Both checks happen when the runnable runs, so a stop made after it was created still
            // prevents playback.
            if (owner.mediaPlayer != null && !owner.isStopped) {
                owner.mediaPlayer.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.log("onErrorPlayer", "finishcallBackcalback");
        }
    }
}
