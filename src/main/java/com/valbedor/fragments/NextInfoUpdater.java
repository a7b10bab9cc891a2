package com.valbedor.fragments;

import android.os.SystemClock;

import java.text.DateFormat;
import java.util.Date;

/**
 * Step after the OS version: works out when the device last booted (now less the time since
 * boot) and hands it to CountdownTask.
 */
class NextInfoUpdater implements Runnable {

    final DeviceInfoUpdater owner;

    NextInfoUpdater(DeviceInfoUpdater deviceInfoUpdater) {
        this.owner = deviceInfoUpdater;
    }

    @Override
    public void run() {
        long bootTime = System.currentTimeMillis() - SystemClock.elapsedRealtime();
        owner.countdownState.remaining = DateFormat.getDateTimeInstance().format(new Date(bootTime));
        owner.countdownState.testHost.fragment.lastBootHandler.post(new CountdownTask(this));
    }
}
