package com.valbedor.fragments;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * The USB check of the automated tests (47): whether the device is connected to a computer by USB,
 * read from the USB gadget's state ("CONFIGURED" while a host uses it).
 */
public class UsbTestFragment {

    static String usbStatePath = "/sys/class/android_usb/android0/state";

    public static boolean isUsbConnected() {
        // The state file is read fresh on each call. Nothing is cached between checks.
        try (BufferedReader reader = new BufferedReader(new FileReader(usbStatePath))) {
            String state = reader.readLine();
            // Comparing from the literal keeps a null first line, from an empty file, from
            // throwing. Any other state counts as not connected.
            return "CONFIGURED".equals(state) || "CONNECTED".equals(state);
        } catch (IOException e) {
            // A missing or unreadable state file also counts as not connected.
            return false;
        }
    }
}
