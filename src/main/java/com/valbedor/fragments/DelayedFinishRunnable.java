/*
 * Runnable that ends the audio fragment's test by calling finishTest(false), then logs the call.
 */
package com.valbedor.fragments;

import com.valbedor.utils.Logger;

class DelayedFinishRunnable implements Runnable {
    final AudioFragment fragment;

    DelayedFinishRunnable(AudioFragment audioFragment) {
        this.fragment = audioFragment;
    }

    @Override
    public void run() {
        this.fragment.finishTest(false);
        Logger.debug("nextpressssss", "finishcallBackvcxzv");
    }
}
