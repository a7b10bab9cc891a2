/*
 * Starts the used-storage step on click by hiding the description and the start button, showing
 * the progress bar and posting UsedStorageRunnable 1500 milliseconds later.
 */
package com.valbedor.fragments;

import android.view.View;

class StorageStartClickListener implements View.OnClickListener {
    final ManualStorageTestFragment owner;

    StorageStartClickListener(ManualStorageTestFragment manualStorageTestFragment) {
        owner = manualStorageTestFragment;
    }

    @Override
    public void onClick(View v) {
        owner.descText.setVisibility(View.GONE);
        owner.startButton.setVisibility(View.GONE);
        // Disabling the hidden button as well keeps it from posting a second runnable.
        owner.startButton.setEnabled(false);
        owner.usedProgress.setVisibility(View.VISIBLE);
        owner.usedStepHandler.postDelayed(new UsedStorageRunnable(this), 1500);
    }
}
