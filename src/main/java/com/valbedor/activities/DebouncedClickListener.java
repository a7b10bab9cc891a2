/*
 * Click handler for RequestAllPermissionsActivity's request button. It disables the button and
 * posts EnableRequestButtonRunnable to re-enable it 300 ms later, so rapid repeat taps are
 * ignored. It then clears permissionRequested and calls handleRequestAllClick.
 */
package com.valbedor.activities;

import android.view.View;

class DebouncedClickListener implements View.OnClickListener {

    final RequestAllPermissionsActivity activity;

    DebouncedClickListener(RequestAllPermissionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.requestButton.setEnabled(false);
        activity.requestButton.getHandler().postDelayed(new EnableRequestButtonRunnable(this), 300);
        activity.permissionRequested = false;
        activity.handleRequestAllClick();
    }
}
