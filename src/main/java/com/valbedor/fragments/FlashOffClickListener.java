/*
 * Handles the click that fails the flash check. It calls the flash controller with false, shows
 * the flash icon in its off state, and disables and greys out both answer buttons. It then shows
 * the stored failure text and disables the flash test.
 */
package com.valbedor.fragments;

import android.view.View;

import com.valbedor.utils.AppPrefs;
import com.valbedor_demo_v3.R;

class FlashOffClickListener implements View.OnClickListener {
    FlashOffClickListener(FlashTestFragment flashTestFragment) {
        fragment = flashTestFragment;
    }

    final FlashTestFragment fragment;

    @Override
    public void onClick(View view) {
        fragment.flashController.onTriple(false, "Flash", 160);
        fragment.flashIcon.setVisibility(View.VISIBLE);
        // Both answer buttons are disabled so that a second answer cannot be given after this one.
        fragment.okButton.setEnabled(false);
        fragment.noButton.setEnabled(false);
        fragment.okButton.setBackgroundColor(fragment.getResources().getColor(R.color.disabledGray_opaque));
        fragment.noButton.setBackgroundColor(fragment.getResources().getColor(R.color.disabledGray_opaque));
        fragment.flashIcon.setStatefulDrawable(fragment.getResources().getDrawable(R.drawable.flashimg), false, fragment.getActivity());
        fragment.helper.showMessage(fragment.context, AppPrefs.getInstance(fragment.getActivity()).getFailedText());
        fragment.disableFlashTest();

    }
}
