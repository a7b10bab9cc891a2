/*
 * Drops queued retries on retryHandler before calling resetFingerprint, so a lockout retry cannot
 * rerun the closed test.
 */
package com.valbedor.fragments;

class ResetFragmentTask implements Runnable {

    final FingerprintFragment fragment;

    ResetFragmentTask(FingerprintFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.retryHandler.removeCallbacksAndMessages(null);
        fragment.resetFingerprint();
    }
}
