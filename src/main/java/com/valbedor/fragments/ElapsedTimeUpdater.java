/*
 * Fills in the device uptime and decides whether the specification check passes. It reaches the
 * fragment through a chain of enclosing objects and writes the formatted time since boot. It then
 * hides the uptime layout, shows a true or false icon depending on whether that text is empty, and
 * sets the action button. One second later it posts a pass task or a fail task, depending on five
 * text fields.
 */
package com.valbedor.fragments;

import android.os.Handler;
import android.os.SystemClock;
import android.view.View;

import com.valbedor_demo_v3.R;

class ElapsedTimeUpdater implements Runnable {
  final LastBootRunnable parent;

  ElapsedTimeUpdater(LastBootRunnable lastBootRunnable) {
    parent = lastBootRunnable;
  }

  @Override
  public void run() {
    // SystemClock.elapsedRealtime() counts milliseconds since boot, including deep sleep, so the
    // text reflects total uptime.
    parent.parent.owner.state.testHost.fragment.bootTimeText.setText(
        parent.parent.owner.state.testHost.fragment.formatDuration(SystemClock.elapsedRealtime())
    );

    parent.parent.owner.state.testHost.fragment.uptimeLayout.setVisibility(View.GONE);
    if (parent.parent.owner.state.testHost.fragment.bootTimeText.getText().toString().isEmpty()) {
      parent.parent.owner.state.testHost.fragment.uptimeStatusIcon.setVisibility(View.VISIBLE);
      parent.parent.owner.state.testHost.fragment.uptimeStatusIcon.setBackgroundResource(R.drawable.ic_icon_false);
    } else {
      parent.parent.owner.state.testHost.fragment.uptimeStatusIcon.setVisibility(View.VISIBLE);
      parent.parent.owner.state.testHost.fragment.uptimeStatusIcon.setBackgroundResource(R.drawable.ic_icon_true);
    }
    parent.parent.owner.state.testHost.fragment.activity.setActionButton(R.string.textSkip, false);

    // All five fields must be non-empty for the pass task; one empty field sends the flow to the
    // fail task instead.
    if (!parent.parent.owner.state.testHost.fragment.bootTimeText.getText().toString().isEmpty() &&
        !parent.parent.owner.state.testHost.fragment.mobileOsText.getText().toString().isEmpty() &&
        !parent.parent.owner.state.testHost.fragment.resolutionText.getText().toString().isEmpty() &&
        !parent.parent.owner.state.testHost.fragment.modelText.getText().toString().isEmpty() &&
        !parent.parent.owner.state.testHost.fragment.lastBootText.getText().toString().isEmpty()) {
      new Handler().postDelayed(new SpecificationPassTask(this), 1000);
    } else {
      new Handler().postDelayed(new SpecificationFailTask(this), 1000);
    }

  }
}
