/*
 * Handles the start button of the specification test. It hides the button and description, shows
 * manufacturer and model with a true icon unless Build.MODEL is null or empty, and reveals the
 * resolution row. It stores display width, height and density in a fresh SpecificationState and
 * hands it to ScreenSizeRunnable, posted 1.5 s later on the fragment's resolutionHandler.
 */
package com.valbedor.fragments;

import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;

import com.valbedor_demo_v3.R;

/**
 * Start button of the specification test: shows the model at once, reads the screen size, and
 * then the steps from ScreenSizeRunnable on fill the other rows 1.5 seconds apart.
 */
class SpecificationStartClickListener implements View.OnClickListener {

    final ManualSpecificationTestFragment fragment;

    SpecificationStartClickListener(ManualSpecificationTestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.startButton.setEnabled(false);
        fragment.startButton.setVisibility(View.GONE);
        fragment.descText.setVisibility(View.GONE);
        fragment.modelText.setText(Build.MANUFACTURER + " " + Build.MODEL);
        fragment.modelLayout.setVisibility(View.GONE);
        fragment.modelStatusIcon.setVisibility(View.VISIBLE);
        // A null or empty model shows the false icon; any other value shows true.
        fragment.modelStatusIcon.setBackgroundResource(Build.MODEL == null || Build.MODEL.isEmpty()
                ? R.drawable.ic_icon_false : R.drawable.ic_icon_true);
        fragment.resolutionLayout.setVisibility(View.VISIBLE);

        DisplayMetrics metrics = fragment.getResources().getDisplayMetrics();
        SpecificationState state = new SpecificationState();
        state.widthPx = metrics.widthPixels;
        state.heightPx = metrics.heightPixels;
        state.ppi = metrics.densityDpi;
        // All three point to this listener; later steps reach the screen through
        // testHost.fragment, as SpecificationPassTask does.
        state.host = state.listener = state.testHost = this;
        fragment.resolutionHandler.postDelayed(new ScreenSizeRunnable(state), 1500);
    }
}
