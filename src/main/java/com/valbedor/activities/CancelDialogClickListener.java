/*
 * Dialog button handler that only dismisses the dialog that was clicked; no screen or shared state
 * is touched.
 */
package com.valbedor.activities;

import android.content.DialogInterface;

class CancelDialogClickListener implements DialogInterface.OnClickListener {
    final MainScreen screen;

    CancelDialogClickListener(MainScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
