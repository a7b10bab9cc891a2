package com.valbedor.fragments;

import android.view.View;

/**
 * A tap on the colour shows the next one at once.
 */
class ColorClickListener implements View.OnClickListener {

    final ColorCycleRunnable owner;

    ColorClickListener(ColorCycleRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // The scheduled step is removed first, so a tap does not advance two colours.
        owner.owner.colorHandler.removeCallbacks(owner.owner.cycleRunnable);
        owner.run();
    }
}
