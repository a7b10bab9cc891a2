package com.valbedor.fragments;

/**
 * On the UI thread after an authenticated finger: the screen shows the pass and moves on.
 */
class FingerprintPassedTask implements Runnable {

    final FingerprintFragment fragment;

    FingerprintPassedTask(FingerprintFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // onRefresh shows the pass and starts the next step.
        fragment.onRefresh();
    }
}
