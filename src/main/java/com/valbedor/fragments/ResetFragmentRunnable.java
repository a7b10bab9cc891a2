/*
 * Clears every pending callback on retryHandler, then closes the fingerprint test through
 * resetFingerprint.
 */
package com.valbedor.fragments;

class ResetFragmentRunnable implements Runnable {

    final FingerprintFragment fragment;

    ResetFragmentRunnable(FingerprintFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.retryHandler.removeCallbacksAndMessages(null);
        fragment.resetFingerprint();
    }
}
