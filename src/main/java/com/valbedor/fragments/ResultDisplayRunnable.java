/*
 * Read step of the storage result display, built like ProgressRunnable. It hides the read
 * progress, sets the read status icon by whether readSpeedText has text, and turns the skip button
 * off. After one second it runs DelayedFailRunnable if the used, free, read speed or write speed
 * text is empty, else DelayedPassRunnable.
 */
package com.valbedor.fragments;

import android.os.Handler;
import android.view.View;

import com.valbedor_demo_v3.R;

class ResultDisplayRunnable implements Runnable {

    final ProgressRunnable owner;

    ResultDisplayRunnable(ProgressRunnable progressRunnable) {
        this.owner = progressRunnable;
    }

    @Override
    public void run() {
        owner.owner.owner.owner.owner.readProgress.setVisibility(View.GONE);
        if (owner.owner.owner.owner.owner.readSpeedText.getText().toString().isEmpty()) {
            owner.owner.owner.owner.owner.readStatusIcon.setVisibility(View.VISIBLE);
            owner.owner.owner.owner.owner.readStatusIcon.setBackgroundResource(R.drawable.ic_icon_false);
        } else {
            owner.owner.owner.owner.owner.readStatusIcon.setVisibility(View.VISIBLE);
            owner.owner.owner.owner.owner.readStatusIcon.setBackgroundResource(R.drawable.ic_icon_true);
        }
        owner.owner.owner.owner.owner.mainActivity.setSkipButton(R.string.textSkip, false);
        if (owner.owner.owner.owner.owner.usedText.getText().toString().isEmpty() ||
                owner.owner.owner.owner.owner.freeText.getText().toString().isEmpty() ||
                owner.owner.owner.owner.owner.readSpeedText.getText().toString().isEmpty() ||
                owner.owner.owner.owner.owner.writeSpeedText.getText().toString().isEmpty()) {
            // These go on a new Handler, not readStepHandler, so clearing readStepHandler does not
            // cancel the final step once this runs.
            new Handler().postDelayed(new DelayedFailRunnable(this), 1000);
        } else {
            new Handler().postDelayed(new DelayedPassRunnable(this), 1000);
        }
    }
}
