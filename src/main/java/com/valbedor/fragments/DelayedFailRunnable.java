package com.valbedor.fragments;

/**
 * Runs one second after the storage results show; it reports test 198 as failed.
 */
class DelayedFailRunnable implements Runnable {

    final ResultDisplayRunnable owner;

    DelayedFailRunnable(ResultDisplayRunnable fragment) {
        this.owner = fragment;
    }

    @Override
    public void run() {
        ManualStorageTestFragment innerManualStorageFragment = owner.owner.owner.owner.owner.owner;
        // manualFailed is set to true on the fail path too; DelayedPassRunnable does the same.
        innerManualStorageFragment.manualFailed = true;
        innerManualStorageFragment.testRunner.onTriple(false, "f", 198);
    }
}
