/*
 * Handles a tap on the header while the display test may be in the container. If the color cycle
 * is still running, it stops the cycle, resets the color view to white and shows the buttons
 * again. Otherwise it removes the fragment from the container at once.
 */
package com.valbedor.fragments;

import android.view.View;

import androidx.fragment.app.FragmentTransaction;
import com.valbedor.utils.AppPrefs;
import com.valbedor_demo_v3.R;

import java.util.Objects;

class HeaderClickListener implements View.OnClickListener {
  final DisplayTestFragment owner;
  
  HeaderClickListener(DisplayTestFragment owner) {
    this.owner = owner;
  }
  
  @Override
  public void onClick(View v) {
    HeaderFragment header = (HeaderFragment) owner.findFragment(R.id.headerContainer);
    // The header is re-enabled only when the activity's handler has no pendingAdvance run waiting.
    if (!owner.mainActivity.handler.hasCallbacks(owner.mainActivity.pendingAdvance)) {
      header.setHeaderEnabled(true);
    }
    
    if (owner.findFragment(R.id.container) instanceof DisplayTestFragment) {
      if (owner.isBusy) {
        owner.colorDone = true;
        owner.stopColorCycle();
        owner.updateTestState(owner.getActivity(), false, 55, owner);
        owner.mainActivity.setSkipVisible(R.string.textSkip, true);
        owner.colorHandler.removeCallbacks(owner.cycleRunnable);
        owner.colorView.setBackgroundColor(owner.context.getResources().getColor(R.color.white));
        owner.buttonLayout.setVisibility(View.VISIBLE);
        owner.toggleTestLayout(true);

        // removeCallbacks above only drops cycleRunnable; this also clears any other callback or
        // message on colorHandler.
        if (owner.colorHandler != null) {
          owner.colorHandler.removeCallbacksAndMessages(null);
        }
        owner.isBusy = false;
        owner.callback.onIndexToggled(AppPrefs.SCREEN_INDEX, true);
      } else if (owner.getActivity() != null) {

        FragmentTransaction ft = owner.getActivity().getSupportFragmentManager().beginTransaction();
        // The screen shown in the container, which the check above found to be the display test.
        ft.remove(Objects.requireNonNull(owner.getFragmentManager().findFragmentById(R.id.container)));
        ft.commit();
        // Running pending transactions now makes the removal take effect before onClick returns.
        owner.getActivity().getSupportFragmentManager().executePendingTransactions();
      }
    }
  }
}
