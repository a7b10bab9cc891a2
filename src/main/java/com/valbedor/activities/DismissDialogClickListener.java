/*
 * Dialog button handler whose only action is to dismiss the dialog that was clicked, leaving every
 * other state as it was.
 */
package com.valbedor.activities;

import android.content.DialogInterface;

class DismissDialogClickListener implements DialogInterface.OnClickListener {
    final MainScreen screen;

    DismissDialogClickListener(MainScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
