package com.valbedor.fragments;

/**
 * Last step of the specification test: a row could not be read: the specification test fails.
 */
class SpecificationFailTask implements Runnable {

    final ElapsedTimeUpdater parent;

    SpecificationFailTask(ElapsedTimeUpdater elapsedTimeUpdater) {
        this.parent = elapsedTimeUpdater;
    }

    @Override
    public void run() {
        // The fragment is reached back through the step objects to the start button's listener.
        ManualSpecificationTestFragment fragment = parent.parent.parent.owner.state.testHost.fragment;
        // Same name and 96 as SpecificationPassTask, with false as the result.
        fragment.testModel.onTriple(false, "Specification", 96);
    }
}
