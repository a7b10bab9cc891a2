/*
 * Handles the click that passes the flash check. It calls the flash controller with true, shows
 * the flash icon in its on state, and disables and greys out both answer buttons. It then sets the
 * action button, marks flashDone, shows the stored pass text, closes the dialog if it is open and
 * disables the flash test.
 */
package com.valbedor.fragments;

import android.view.View;

import com.valbedor.utils.AppPrefs;
import com.valbedor_demo_v3.R;

class FlashOnClickListener implements View.OnClickListener {
    FlashOnClickListener(FlashTestFragment flashTestFragment) {
        fragment = flashTestFragment;
    }

    final FlashTestFragment fragment;

    @Override
    public void onClick(View view) {
        fragment.flashController.onTriple(true, "Flash", 160);
        fragment.flashIcon.setStatefulDrawable(fragment.getResources().getDrawable(R.drawable.flashimg), true, fragment.getActivity());
        fragment.flashIcon.setVisibility(View.VISIBLE);
        fragment.okButton.setEnabled(false);
        fragment.noButton.setEnabled(false);
        fragment.okButton.setBackgroundColor(fragment.getResources().getColor(R.color.disabledGray_opaque));
        fragment.noButton.setBackgroundColor(fragment.getResources().getColor(R.color.disabledGray_opaque));
        fragment.activity.setActionButton(R.string.textSkip, false);
        fragment.flashDone = true;
        fragment.helper.showMessage(fragment.context, AppPrefs.getInstance(fragment.getActivity()).getPassedText());

        // The dialog is dismissed only when it is showing, since it may already have been closed.
        if (fragment.dialog.isShowing()) {
            fragment.dialog.dismiss();
        }

        fragment.disableFlashTest();
    }
}
