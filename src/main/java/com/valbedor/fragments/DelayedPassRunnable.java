package com.valbedor.fragments;

/**
 * Runs one second after the storage results show; it reports test 198 as passed.
 */
class DelayedPassRunnable implements Runnable {

    final ResultDisplayRunnable owner;

    DelayedPassRunnable(ResultDisplayRunnable fragment) {
        this.owner = fragment;
    }

    @Override
    public void run() {
        ManualStorageTestFragment innerManualStorageFragment = owner.owner.owner.owner.owner.owner;
        innerManualStorageFragment.manualFailed = true;
        innerManualStorageFragment.testRunner.onTriple(true, "f", 198);
    }
}
