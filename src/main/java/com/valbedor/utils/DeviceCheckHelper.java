package com.valbedor.utils;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Vibrator;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.telephony.TelephonyManager;

import app.callback.TripleCallback;
import app.task2.TaskDispatcher;

import java.io.File;

/**
 * The automated device checks that RequestTask runs by test id; each gives false when the hardware
 * it checks is absent. Vibration and flash report through the callback themselves.
 */
public class DeviceCheckHelper {

    /**
     * How long the vibration check runs the motor, as long as its row's progress sweep.
     */
    static final long VIBRATION_MS = 5000;

    private static DeviceCheckHelper instance;

    private DeviceCheckHelper() {
    }

    public static synchronized DeviceCheckHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceCheckHelper();
        }
        return instance;
    }

    /**
     * Device (8): not rooted, no su binary where root tools put it.
     */
    public boolean checkDevice() {
        for (String path : new String[]{"/system/bin/su", "/system/xbin/su", "/sbin/su"}) {
            if (new File(path).exists()) {
                return false;
            }
        }
        return true;
    }

    /**
     * SD card (15): a removable storage volume is mounted.
     */
    public boolean checkSdCard(Context context) {
        StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        for (StorageVolume volume : storageManager.getStorageVolumes()) {
            if (volume.isRemovable() && Environment.MEDIA_MOUNTED.equals(volume.getState())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Wi-Fi (33): the device has Wi-Fi and it is on, or switches on.
     */
    public boolean checkWifi(Activity activity) {
        WifiManager wifiManager = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifiManager != null && (wifiManager.isWifiEnabled() || wifiManager.setWifiEnabled(true));
    }

    /**
     * SIM card (34): a SIM card is in.
     */
    public boolean checkSimCard(Activity activity) {
        TelephonyManager telephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        int state = telephonyManager.getSimState();
        return state != TelephonyManager.SIM_STATE_ABSENT && state != TelephonyManager.SIM_STATE_UNKNOWN;
    }

    /**
     * Bluetooth (32): the device has Bluetooth and it is on, or switches on.
     */
    public boolean checkBluetooth(Activity activity, TripleCallback callback) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && (adapter.isEnabled() || adapter.enable());
    }

    /**
     * Vibration (37): the motor runs for VIBRATION_MS, then the check passes; without a vibrator
     * it fails at once.
     */
    public void checkVibration(Context context, TripleCallback callback) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null || !vibrator.hasVibrator()) {
            TaskDispatcher.post(0, (Object passed, Object testId) -> callback.onTriple((Boolean) passed, "", (Integer) testId), false, 37);
            return;
        }
        vibrator.vibrate(VIBRATION_MS);
        TaskDispatcher.post(VIBRATION_MS, (Object passed, Object testId) -> callback.onTriple((Boolean) passed, "", (Integer) testId), true, 37);
    }

    /**
     * Flash (60): the device has a camera flash.
     */
    public void checkFlash(Context context, TripleCallback callback) {
        callback.onTriple(context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH), "", 60);
    }
}
