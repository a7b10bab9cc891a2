/*
 * Handles the No answer of the touch screen dialog: it reports a false triple for "TouchScreen"
 * with 23 to TestController, shows the failed message, toggles the screen index on, clears the
 * host's pending handler work, cancels the dialog, re-enables input, shows the failed touch icon
 * and finishes the test.
 */
package com.valbedor.fragments;

import android.content.DialogInterface;

import app.listener.noop.TestController;
import com.valbedor.utils.AppPrefs;
import com.valbedor_demo_v3.R;

class TouchScreenNoListener implements DialogInterface.OnClickListener {
  final ShowDialogRunnable owner;
  
  TouchScreenNoListener(ShowDialogRunnable owner) {
    this.owner = owner;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which) {
    TestController.getInstance(owner.owner.fragment.getActivity()).onTriple(false, "TouchScreen", 23);
    owner.owner.prefs.showMessage(owner.owner.fragment.context, AppPrefs.getInstance(owner.owner.fragment.getActivity()).getFailedText());
    owner.owner.fragment.touchPassed = true;
    owner.owner.fragment.callback.onIndexToggled(AppPrefs.SCREEN_INDEX, true);
    owner.owner.handler.removeCallbacksAndMessages(null);
    dialog.cancel();
    owner.owner.fragment.setInputEnabled(true);
    owner.owner.fragment.touchIcon.setStatefulDrawable(owner.owner.getResources().getDrawable(R.drawable.ic_touch_screen_svg), false, owner.owner.fragment.getActivity());
    owner.owner.fragment.finishTest();
  }
}
