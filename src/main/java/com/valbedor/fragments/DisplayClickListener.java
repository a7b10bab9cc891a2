/*
 * Handles the "No" answer by hiding the answer row and disabling and greying both answer buttons.
 * It then reports display test 55 as failed and marks the fragment not passed. Finally it lets
 * finishStep stop the colour cycle and complete the test.
 */
package com.valbedor.fragments;

import android.view.View;

import com.valbedor_demo_v3.R;

/**
 * "No" after the colours: the display test fails.
 */
class DisplayClickListener implements View.OnClickListener {

    final ColorCycleRunnable owner;

    DisplayClickListener(ColorCycleRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.owner.retryLayout.setVisibility(View.INVISIBLE);
        // Both buttons are disabled before the result is reported, so a second tap cannot answer
        // again.
        owner.owner.leftButton.setEnabled(false);
        owner.owner.rightButton.setEnabled(false);
        owner.owner.leftButton.setBackgroundColor(owner.owner.getResources().getColor(R.color.disabledGray_opaque));
        owner.owner.rightButton.setBackgroundColor(owner.owner.getResources().getColor(R.color.disabledGray_opaque));
        owner.owner.tripleCallback.onTriple(false, "Display", 55);
        owner.owner.isPassed = false;
        owner.owner.finishStep();
    }
}
