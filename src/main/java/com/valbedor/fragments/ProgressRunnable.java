/*
 * Write step of the storage result display. It hides the write progress and shows the write status
 * icon as true or false, then shows the read progress. After 1.5 seconds it runs
 * ResultDisplayRunnable for the read side.
 */
package com.valbedor.fragments;

import android.view.View;

import com.valbedor_demo_v3.R;

class ProgressRunnable implements Runnable {

    final FreeStorageRunnable owner;

    ProgressRunnable(FreeStorageRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.owner.owner.writeProgress.setVisibility(View.GONE);
        // An empty writeSpeedText is the only failure signal; any text at all counts as success.
        if (owner.owner.owner.owner.writeSpeedText.getText().toString().isEmpty()) {
            owner.owner.owner.owner.writeStatusIcon.setVisibility(View.VISIBLE);
            owner.owner.owner.owner.writeStatusIcon.setBackgroundResource(R.drawable.ic_icon_false);
        } else {
            owner.owner.owner.owner.writeStatusIcon.setVisibility(View.VISIBLE);
            owner.owner.owner.owner.writeStatusIcon.setBackgroundResource(R.drawable.ic_icon_true);
        }
        owner.owner.owner.owner.readProgress.setVisibility(View.VISIBLE);
        // readStepHandler is used so this pending step can be removed with the rest of the owner's
        // handlers.
        owner.owner.owner.owner.readStepHandler.postDelayed(new ResultDisplayRunnable(this), 1500);
    }
}
