package com.valbedor.fragments;

/**
 * Last step of the memory test: the test passes when both the capacity and the access result
 * could be read.
 */
class MemoryResultCheckRunnable implements Runnable {

    final AccessCheckRunnable parent;

    MemoryResultCheckRunnable(AccessCheckRunnable accessCheckRunnable) {
        this.parent = accessCheckRunnable;
    }

    @Override
    public void run() {
        // The memory test fragment is reached through the chain of parent runnables.
        ManualMemoryTestFragment fragment = parent.parent.host.fragment;
        // Blank text in either field fails; the outcome is posted to delayHandler, not applied
        // here.
        if (fragment.capacityText.getText().toString().isEmpty() || fragment.accessText.getText().toString().isEmpty()) {
            fragment.delayHandler.post(new FalseDelayRunnable(this));
        } else {
            fragment.delayHandler.post(new TrueDelayRunnable(this));
        }
    }
}
