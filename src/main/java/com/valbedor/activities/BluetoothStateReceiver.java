/*
 * Makes RequestAllPermissionsActivity's list redraw from its adapter on each Bluetooth state
 * broadcast.
 */
package com.valbedor.activities;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Redraws the permission list when Bluetooth is switched on or off.
 */
class BluetoothStateReceiver extends BroadcastReceiver {

    final RequestAllPermissionsActivity activity;

    BluetoothStateReceiver(RequestAllPermissionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions, or an activity whose adapter is not yet set, are ignored, so a broadcast
        // arriving before the list exists does not fail.
        if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction()) && activity.permissionsAdapter != null) {
            activity.permissionsAdapter.notifyDataSetChanged();
        }
    }
}
