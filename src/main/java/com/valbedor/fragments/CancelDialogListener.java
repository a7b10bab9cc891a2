/*
 * Cancel button for a dialog shown over NotTradableFragment: it unticks the fragment's verify
 * checkbox first, then cancels the dialog, which also fires any cancel listener set on it.
 */
package com.valbedor.fragments;

import android.app.Dialog;
import android.view.View;

class CancelDialogListener implements View.OnClickListener {
    final NotTradableFragment fragment;
    final Dialog dialog;

    CancelDialogListener(NotTradableFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        fragment.verifyCheckBox.setChecked(false);
        dialog.cancel();
    }
}
