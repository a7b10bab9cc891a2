/*
 * Runnable that clears every pending callback and message on the audio fragment's handler, then
 * dismisses its progress indicator.
 */
package com.valbedor.fragments;

import com.valbedor.utils.Logger;

class ResumeRunnable implements Runnable {
    final AudioFragment fragment;

    ResumeRunnable(AudioFragment audioFragment) {
        this.fragment = audioFragment;
    }

    @Override
    public void run() {
        // A null token removes all posted callbacks and messages, so no delayed step left on this
        // handler runs afterwards.
        this.fragment.handler.removeCallbacksAndMessages(null);
        this.fragment.dismissProgress();
        Logger.debug("nextpressssss", "onResume");
    }
}
