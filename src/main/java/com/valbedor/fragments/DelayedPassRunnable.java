/*
 * Last pass step of the storage result display. It reaches the storage fragment through the chain
 * of runnables, sets manualFailed to true and reports true to testRunner.onTriple with "f" and
 * 198.
 */
package com.valbedor.fragments;

class DelayedPassRunnable implements Runnable {

    final ResultDisplayRunnable owner;

    DelayedPassRunnable(ResultDisplayRunnable runnable) {
        this.owner = runnable;
    }

    @Override
    public void run() {
        ManualStorageTestFragment fragment = owner.owner.owner.owner.owner.owner;
        fragment.manualFailed = true;
        fragment.testRunner.onTriple(true, "f", 198);
    }
}
