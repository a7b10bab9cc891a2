package com.valbedor.fragments;

import android.view.View;

/**
 * The flash button of FlashTestFragment: switches the torch on through the test controller (test
 * 160) and, pressed again, off; the user then answers whether the flash lit.
 */
class FlashButtonClickListener implements View.OnClickListener {
    FlashButtonClickListener(FlashTestFragment flashTestFragment) {
        fragment = flashTestFragment;
    }

    final FlashTestFragment fragment;
    /**
     * Starts false, so the first tap switches the torch on and the second switches it off.
     */
    boolean torchOn;

    @Override
    public void onClick(View view) {
        if (torchOn) {
            fragment.flashController.cancelCurrentTest();
        } else {
            fragment.flashController.runTest(160);
        }
        // Flipped only after the controller call returns, so a call that throws leaves the state
        // unchanged.
        torchOn = !torchOn;
    }
}
