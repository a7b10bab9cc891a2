/*
 * Last fail step of the storage result display. It reaches the storage fragment through the chain
 * of runnables, sets manualFailed and reports false to testRunner.onTriple with "f" and 198.
 */
package com.valbedor.fragments;

class DelayedFailRunnable implements Runnable {

    final ResultDisplayRunnable owner;

    DelayedFailRunnable(ResultDisplayRunnable runnable) {
        this.owner = runnable;
    }

    @Override
    public void run() {
        ManualStorageTestFragment fragment = owner.owner.owner.owner.owner.owner;
        fragment.manualFailed = true;
        fragment.testRunner.onTriple(false, "f", 198);
    }
}
