/*
 * Makes a dialog button close its dialog, then do what DialogCancelListener does on cancel: mark
 * the multitouch view's next step pending and send the same report.
 */
package com.valbedor.customViews;

import app.listener.noop.TestController;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener implements View.OnClickListener {
    final Dialog dialog;
    final MultitouchView multitouchView;

    DialogDismissListener(MultitouchView multitouchView, Dialog dialog) {
        this.multitouchView = multitouchView;
        this.dialog = dialog;
    }

    /**
     * Dismissing first closes the dialog before the flag changes and the controller is called.
     */
    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        this.multitouchView.nextPending = true;
        TestController.getInstance(this.multitouchView.getContext()).onTriple(true, "", 21);
    }
}
