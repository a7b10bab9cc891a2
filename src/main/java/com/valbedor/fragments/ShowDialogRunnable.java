/*
 * Builds and shows the touch screen question dialog: it clears touchDone, sets the title and
 * message, and sets No and Yes buttons that go to TouchScreenNoListener and
 * TouchScreenYesListener, then makes the dialog non-cancelable.
 */
package com.valbedor.fragments;

import android.content.DialogInterface;

import com.valbedor_demo_v3.R;

class ShowDialogRunnable implements Runnable {
  final TouchTestFragment.TouchScreenDialogHost owner;
  
  ShowDialogRunnable(TouchTestFragment.TouchScreenDialogHost owner) {
    this.owner = owner;
  }
  
  @Override
  public void run() {
    owner.fragment.touchDone = false;
    owner.dialogBuilder.setTitle(owner.getResources().getString(R.string.txtManualDisplayAlert));
    owner.dialogBuilder.setMessage(owner.getResources().getString(R.string.txtManualTouchScreen));
    owner.dialogBuilder.setNegativeButton(owner.getResources().getString(R.string.txtManualDisplayNo), new TouchScreenNoListener(this));
    owner.dialogBuilder.setPositiveButton(owner.getResources().getString(R.string.txtManualDisplayYes), new TouchScreenYesListener(this));
    // A new dialog is created on each run and stored in owner.dialog, replacing the earlier
    // reference.
    owner.dialog = owner.dialogBuilder.create();
    owner.dialog.show();
    // The buttons exist only after show().
    owner.dialog.getButton(DialogInterface.BUTTON_POSITIVE).setAllCaps(false);
    owner.dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setAllCaps(false);
    owner.dialog.setCancelable(false);
  }
}
