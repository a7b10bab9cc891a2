/*
 * Starts the NFC test when the start button is tapped and no dialog is showing: it hides the
 * button, shows the resolved tagnafce text, sets the shared isNfcTestActive flag and asks
 * MainActivity to begin the test.
 */
package com.valbedor.fragments;

import android.view.View;

import app.language.data.repository.StringResolver;

import com.valbedor.activities.MainActivity;
import com.valbedor_demo_v3.R;

class NfcStartClickListener implements View.OnClickListener {
  final NfcTestFragment owner;

  NfcStartClickListener(NfcTestFragment fragment) {
    this.owner = fragment;
  }
  
  @Override
  public void onClick(View v) {
    if (!owner.isDialogShowing()) {
      owner.nfcStartButton.setVisibility(View.GONE);
      owner.nfcDescView.setText(new StringResolver().resolve(owner.getString(R.string.tagnafce), owner.getActivity()));
      owner.mainActivity = (MainActivity) owner.getActivity();
      MainActivity.isNfcTestActive = true;
      owner.mainActivity.startNfcTest();
    }
  }
}
