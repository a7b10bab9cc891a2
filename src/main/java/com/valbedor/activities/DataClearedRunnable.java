/*
 * Finishes a data wipe on MainActivity. It hides the loading dialog if it is shown, cancels
 * Constants.helper when one is set, shows the dataCleared message, empties the back stack and puts
 * a fresh DashboardFragment in the container.
 */
package com.valbedor.activities;

import app.config.Constants;
import app.config.ScreenId;

import com.valbedor.fragments.DashboardFragment;
import com.valbedor_demo_v3.R;

class DataClearedRunnable implements Runnable {
    final MainActivity activity;

    DataClearedRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The isShowing check means the dismiss runs only when the dialog is actually on screen.
        if (activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismiss();
        }
        if (Constants.helper != null) Constants.helper.cancel(true);
        activity.appPrefs.showMessage(activity.context, activity.context.getResources().getString(R.string.dataCleared));
        activity.clearBackStack();
        activity.replaceFragment(R.id.container, new DashboardFragment(),
                ScreenId.DASHBOARD_FRAGMENT.name(), false);
    }
}
