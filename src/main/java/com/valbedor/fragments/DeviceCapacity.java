package com.valbedor.fragments;

import android.os.Environment;
import android.os.StatFs;

/**
 * The device's storage size as it is sold, for the "DeviceCapacity" request parameter.
 */
public class DeviceCapacity {

    /**
     * The size of the data partition rounded up to the next power of two in decimal gigabytes,
     * for example "128GB" for 119 GB; "" when it cannot be read.
     */
    public static String getDeviceCapacity() {
        try {
            StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
            long totalBytes = statFs.getTotalBytes();
            // A size of zero or less gives "" rather than "1GB".
            if (totalBytes <= 0) {
                return "";
            }
            // Decimal gigabytes rounded up: 119.2e9 bytes gives 120, which the loop raises to 128.
            long gigabytes = (long) Math.ceil(totalBytes / 1000000000d);
            long capacity = 1;
            // Doubling from 1 stops at the smallest power of two not below gigabytes; 1 GB gives
            // "1GB".
            while (capacity < gigabytes) {
                capacity *= 2;
            }
            return capacity + "GB";
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
