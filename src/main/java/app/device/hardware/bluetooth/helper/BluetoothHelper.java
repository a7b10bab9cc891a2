package app.device.hardware.bluetooth.helper;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;

/**
 * Holds the device's Bluetooth adapter for the screen that created it.
 */
public class BluetoothHelper {

    final Activity activity;
    final BluetoothAdapter adapter;

    public BluetoothHelper(Activity activity) {
        this.activity = activity;
        // getDefaultAdapter returns null on a device without Bluetooth, so adapter may be null.
        this.adapter = BluetoothAdapter.getDefaultAdapter();
    }
}
