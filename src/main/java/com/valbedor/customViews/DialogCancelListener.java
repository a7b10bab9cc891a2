/*
 * Handles a cancelled dialog for the multitouch view by marking a next step as pending and
 * reporting through the shared test controller.
 */
package com.valbedor.customViews;

import app.listener.noop.TestController;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener {
    final MultitouchView multitouchView;

    DialogCancelListener(MultitouchView multitouchView) {
        this.multitouchView = multitouchView;
    }

    /**
     * The flag is set before the report, so anything the report triggers already sees nextPending
     * as true.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        this.multitouchView.nextPending = true;
        TestController.getInstance(this.multitouchView.getContext()).onTriple(true, "", 21);
    }
}
