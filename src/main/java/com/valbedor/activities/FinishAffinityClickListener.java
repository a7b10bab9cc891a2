/*
 * Closes RootActivity together with the activities below it in the same task that share its
 * affinity, using finishAffinity.
 */
package com.valbedor.activities;

import android.view.View;

class FinishAffinityClickListener implements View.OnClickListener {
    final RootActivity activity;

    FinishAffinityClickListener(RootActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finishAffinity();
    }
}
