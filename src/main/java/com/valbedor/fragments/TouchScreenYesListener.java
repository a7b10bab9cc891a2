/*
 * Handles the Yes answer: it sets touchDone, drops the host's pending handler work, disables input
 * unless isTesting is set, redraws the touch view and reports a true touch result to the host.
 */
package com.valbedor.fragments;

import android.content.DialogInterface;

class TouchScreenYesListener implements DialogInterface.OnClickListener {
  final ShowDialogRunnable owner;
  
  TouchScreenYesListener(ShowDialogRunnable owner) {
    this.owner = owner;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which) {
    owner.owner.fragment.touchDone = true;
    owner.owner.handler.removeCallbacksAndMessages(null);
    if (!owner.owner.fragment.isTesting) {
      owner.owner.fragment.setInputEnabled(false);
    }
    owner.owner.fragment.touchView.invalidate();
    owner.owner.onTouchResult(true);
  }
}
