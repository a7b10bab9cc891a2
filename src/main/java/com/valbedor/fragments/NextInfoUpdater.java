package com.valbedor.fragments;

import android.os.SystemClock;

import java.text.DateFormat;
import java.util.Date;

/**
 * Step after the OS version: works out when the device last booted (now less the time since
 * boot) and hands it to LastBootRunnable.
 */
class NextInfoUpdater implements Runnable {

    final DeviceInfoUpdater owner;

    NextInfoUpdater(DeviceInfoUpdater deviceInfoUpdater) {
        this.owner = deviceInfoUpdater;
    }

    @Override
    public void run() {
        // elapsedRealtime counts from boot, sleep included; now 1,000,000 ms less 400,000 ms
        // uptime gives 600,000 ms.
        long bootTime = System.currentTimeMillis() - SystemClock.elapsedRealtime();
        // Formatted in the device's default locale and time zone.
        owner.state.lastBoot = DateFormat.getDateTimeInstance().format(new Date(bootTime));
        owner.state.testHost.fragment.lastBootHandler.post(new LastBootRunnable(this));
    }
}
