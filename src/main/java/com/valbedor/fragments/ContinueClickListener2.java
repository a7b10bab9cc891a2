package com.valbedor.fragments;

import android.view.View;

/**
 * Start button of the manual storage test: hides the intro, shows progress and continues after a
 * 1.5 s delay.
 */
class ContinueClickListener2 implements View.OnClickListener {
    final ManualStorageTestFragment fragment;

    ContinueClickListener2(ManualStorageTestFragment manualStorageTestFragment) {
        fragment = manualStorageTestFragment;
    }

    @Override
    public void onClick(View v) {
        fragment.descText.setVisibility(View.GONE);
        fragment.startButton.setVisibility(View.GONE);
        // Disabling as well as hiding stops a queued second tap from posting a second delayed
        // step.
        fragment.startButton.setEnabled(false);
        fragment.usedProgress.setVisibility(View.VISIBLE);
        fragment.stepHandler1.postDelayed(new ContinueStepRunnable(this), 1500);
    }
}
