/*
 * Start button of ManualMemoryTestFragment: it hides the button and description, shows the
 * capacity spinner, then schedules ProgressDoneRunnable 1.5 s later on the fragment's handler.
 */
package com.valbedor.fragments;

import android.view.View;

class StartTestClickListener implements View.OnClickListener {
    final ManualMemoryTestFragment fragment;

    StartTestClickListener(ManualMemoryTestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Disabling first stops a second tap from queuing another run.
        fragment.startButton.setEnabled(false);
        fragment.startButton.setVisibility(View.GONE);
        fragment.descText.setVisibility(View.GONE);
        fragment.capProgress.setVisibility(View.VISIBLE);

        fragment.handler.postDelayed(new ProgressDoneRunnable(StartTestClickListener.this), 1500);
    }
}
