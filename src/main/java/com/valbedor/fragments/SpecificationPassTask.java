package com.valbedor.fragments;

/**
 * Last step of the specification test: every row was read: the specification test passes.
 */
class SpecificationPassTask implements Runnable {

    final ElapsedTimeUpdater parent;

    SpecificationPassTask(ElapsedTimeUpdater elapsedTimeUpdater) {
        this.parent = elapsedTimeUpdater;
    }

    @Override
    public void run() {
        // The fragment is reached back through the step objects to the start button's listener.
        ManualSpecificationTestFragment fragment = parent.parent.parent.owner.state.testHost.fragment;
        // Same name and 96 as SpecificationFailTask, with true as the result.
        fragment.testModel.onTriple(true, "Specification", 96);
    }
}
