package com.valbedor.fragments;

/**
 * On the UI thread after the reader locked out (too many attempts): the reader's message stands in
 * the status text and the finger prompt comes back after the lockout (FingerprintTimeoutTask).
 */
class FingerprintLockoutTask implements Runnable {

    final FingerprintFragment fragment;

    FingerprintLockoutTask(FingerprintFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // paused is set before showFingerprintLayout runs, so that method already sees the
        // locked-out state.
        fragment.paused = true;
        fragment.showFingerprintLayout();
    }
}
