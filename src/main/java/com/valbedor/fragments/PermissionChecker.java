package com.valbedor.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.config.PermissionRegistry;

import com.valbedor.utils.AppPrefs;

/**
 * The READ_PHONE_STATE checks of the welcome and landing screens. Whether it is granted is kept in
 * the prefs under PHONE_STATE_KEY; a missing permission is requested through ActivityCompat.
 */
public class PermissionChecker {

    /**
     * Same code as WelcomeActivity.REQUEST_PHONE_PERMISSION, so the result reaches its
     * onPermissionsGranted / onPermissionsDenied.
     */
    public static final int PHONE_STATE_REQUEST_CODE = 123;

    /**
     * Pref key of the last known READ_PHONE_STATE grant.
     */
    public static final String PHONE_STATE_KEY = "PhoneStatePermission";

    static boolean hasPhoneState(Context context) {
        // Reads the live grant on every call; the stored pref is not consulted.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }

    static void requestPhoneState(Activity activity) {
        // Marked as required, so a denial opens BasePermissionActivity's rationale or settings
        // dialog.
        PermissionRegistry.getPermissionStates().put(Manifest.permission.READ_PHONE_STATE, true);
        // The result returns to the activity's onRequestPermissionsResult with code 123.
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_PHONE_STATE}, PHONE_STATE_REQUEST_CODE);
    }

    /**
     * 1 when READ_PHONE_STATE is granted, which the kill-switch check (40) needs; 0 otherwise.
     */
    public static int checkPermission(Context context) {
        return hasPhoneState(context) ? 1 : 0;
    }

    /**
     * Stores the outcome of the landing screen's phone-state request.
     */
    public static void applyPhoneStatePermission(boolean granted, AppPrefs prefs, Context context, Activity activity) {
        // Only stores the outcome; nothing is requested or run here.
        prefs.putBoolean(context, PHONE_STATE_KEY, granted);
    }

    /**
     * Seeds the permission registry and marks READ_PHONE_STATE as required.
     */
    public static void prepare(Activity activity) {
        // The same marking as requestPhoneState, without asking the user.
        PermissionRegistry.getPermissionStates().put(Manifest.permission.READ_PHONE_STATE, true);
    }

    /**
     * Stores whether READ_PHONE_STATE is granted now.
     */
    public static void setup(AppPrefs prefs, Context context, Activity activity, Activity host) {
        // Overwrites the stored value with the live grant, so a permission revoked in settings
        // reads false.
        prefs.putBoolean(context, PHONE_STATE_KEY, hasPhoneState(context));
    }

    /**
     * Requests READ_PHONE_STATE when it is missing; when it is granted, stores that and runs
     * onGranted (may be null).
     */
    public static void checkPermissions(AppPrefs prefs, Context context, Activity activity, Runnable onGranted) {
        // True is stored before onGranted runs, so the callback sees the pref set; when missing,
        // the pref is left as it was.
        if (hasPhoneState(context)) {
            prefs.putBoolean(context, PHONE_STATE_KEY, true);
            if (onGranted != null) {
                onGranted.run();
            }
        } else {
            requestPhoneState(activity);
        }
    }

    /**
     * Whether READ_PHONE_STATE is granted (stored too); when it is not and request is true, it is
     * requested.
     */
    public static boolean check(boolean request, AppPrefs prefs, Context context, Activity activity, Activity host) {
        boolean granted = hasPhoneState(context);
        // Stored before any request, so a missing grant reads false while the request is pending.
        prefs.putBoolean(context, PHONE_STATE_KEY, granted);
        if (!granted && request) {
            requestPhoneState(activity);
        }
        return granted;
    }
}
