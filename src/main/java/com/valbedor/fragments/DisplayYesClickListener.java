/*
 * Handles the yes answer of the display test: it hides the retry row, disables and greys both
 * buttons, reports a true triple for "Display", shows the passed message, then marks the fragment
 * passed and finishes the step.
 */
package com.valbedor.fragments;

import android.view.View;

import com.valbedor.utils.AppPrefs;
import com.valbedor_demo_v3.R;

class DisplayYesClickListener implements View.OnClickListener {

    final ColorCycleRunnable owner;

    DisplayYesClickListener(ColorCycleRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.owner.retryLayout.setVisibility(View.INVISIBLE);
        owner.owner.leftButton.setEnabled(false);
        owner.owner.rightButton.setEnabled(false);
        owner.owner.leftButton.setBackgroundColor(owner.owner.getResources().getColor(R.color.disabledGray_opaque));
        owner.owner.rightButton.setBackgroundColor(owner.owner.getResources().getColor(R.color.disabledGray_opaque));
        owner.owner.tripleCallback.onTriple(true, "Display", 55);
        // A failure while showing the message is printed and does not stop isPassed and finishStep
        // below.
        try {
            owner.owner.prefs.showMessage(owner.owner.context, AppPrefs.getInstance(owner.owner.getActivity()).getPassedText());
        } catch (Exception e) {
            e.printStackTrace();
        }
        owner.owner.isPassed = true;
        owner.owner.finishStep();
    }
}
