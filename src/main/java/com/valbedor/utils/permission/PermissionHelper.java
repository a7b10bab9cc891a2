package com.valbedor.utils.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;

import androidx.fragment.app.Fragment;

import com.valbedor.utils.AppPrefs;
import com.valbedor_demo_v3.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A helper to simplify common runtime permission patterns.
 */
public final class PermissionHelper {
    /**
     * Notify the receivers of the granted and denied permissions.
     *
     * @param requestCode        the permission callback request code.
     * @param granted            the granted permissions.
     * @param denied             the denied permissions.
     * @param object             the receivers to notify.
     */
    private static void notifyResults(int requestCode, List<String> granted, List<String> denied, Object... object) {
        // Each receiver can get two calls, granted first and then denied; receivers that are not
        // PermissionCallbacks are skipped silently.
        for (Object o : object) {
            // Notify the granted permissions
            if (!granted.isEmpty()) {
                if (o instanceof PermissionCallbacks) {
                    ((PermissionCallbacks) o).onPermissionsGranted(requestCode, granted);
                }
            }

            // Notify the denied permissions
            if (!denied.isEmpty()) {
                if (o instanceof PermissionCallbacks) {
                    ((PermissionCallbacks) o).onPermissionsDenied(requestCode, denied);
                }
            }
        }
    }

    /**
     * Request a set of permissions, showing a rationale if the system requests it.
     *
     * @param host         activity requesting permissions.
     * @param rationale    a message explaining why the application needs this set of permissions, shown
     *                     when the system asks for a rationale.
     * @param requestCode  request code to track this request.
     * @param perms        a set of permissions to be requested.
     */

    public static void requestPermissionsWithRationale(final Activity host, final String rationale, final int positiveButton, final int negativeButton, final int requestCode, final String... perms) {
        // When everything is already granted no system request is made; receivers get a synthetic
        // all-granted result right away.
        if(hasPermissions(host, perms)){
            notifyAlreadyGranted(host, requestCode, perms);
        }else {
            // A rationale is shown if the system asks for one for any permission; otherwise the
            // system request goes out directly.
            if (PermissionHelper.shouldShowAnyRationale(host, perms)) {
                PermissionHelper.showRationaleDialog(host, rationale, positiveButton, negativeButton, requestCode, perms);
            } else {
                ActivityCompat.requestPermissions(host, perms,
                        requestCode);
            }
        }
    }
    /**
     * Uses the platform OK and Cancel strings as the button labels.
     */
    public static void requestPermissions(final Activity context, final String rationale, final int requestCode,final String... permissions) {
        PermissionHelper.requestPermissionsWithRationale(context, rationale, android.R.string.ok, android.R.string.cancel ,requestCode, permissions);
    }


    /**
     * Notify a container that a set of permissions were already granted.
     *
     * @param object             the Activity or Fragment to notify.
     * @param requestCode        the permission callback request code.
     * @param perms              the requested permissions.
     */
    private static void notifyAlreadyGranted(Object object, int requestCode, String[] perms) {
        // Builds one PERMISSION_GRANTED entry per permission, so {CAMERA, LOCATION} yields
        // {GRANTED, GRANTED}.
        int[] grantResults = new int[perms.length];
        for (int i = 0; i < perms.length; i++) {
            grantResults[i] = PackageManager.PERMISSION_GRANTED;
        }
        // The host is also the only receiver, so it must implement PermissionCallbacks to hear
        // anything.
        PermissionHelper.handleResults(true, object, requestCode, perms, grantResults, object);


    }

    /**
     * 2nd step for handling runtime permission requests, this method must be called in
     * {@link Activity#onRequestPermissionsResult(int, String[], int[])} or
     * the Fragment's onRequestPermissionsResult, respectively.
     *
     * @param host           context requesting permissions. Can be an {@link Activity} or a Fragment.
     * @param requestCode  requestCode argument to permission result callback.
     * @param permissions  permissions argument to permission result callback.
     * @param grantResults grantResults argument to permission result callback.
     * @param receivers    objects implementing {@code PermissionCallbacks} to receive callback methods.
     */
    public static void handleRequestPermissionsResult(Object host, int requestCode, String[] permissions, int[] grantResults, Object... receivers){
        // Passes false for shouldCheckRationale; handleResults never reads this flag.
        PermissionHelper.handleResults(false, host, requestCode, permissions, grantResults, receivers);
    }

    /**
     * Split the results into granted and denied permissions. If a denied permission was marked
     * 'never ask again', a dialog pointing to the app settings is shown, otherwise the receivers
     * are notified.
     *
     * @param host         context requesting permissions. Can be an {@link Activity} or a Fragment.
     * @param requestCode  requestCode argument to permission result callback.
     * @param permissions  permissions argument to permission result callback.
     * @param grantResults grantResults argument to permission result callback.
     * @param receivers    objects implementing {@code PermissionCallbacks} to receive callback methods.
     */
    public static void handleResults(boolean shouldCheckRationale, Object host, int requestCode, String[] permissions, int[] grantResults, Object... receivers){
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        boolean isAnyPermitNever = false;
        // Assumes grantResults is at least as long as permissions; a shorter array throws.
        for (int i = 0; i < permissions.length; i++) {
            String perm = permissions[i];
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(perm);
            } else {
                denied.add(perm);
            }
        }
        // Check whether any denied permission was marked 'never ask again'
        if (!denied.isEmpty()) {
            // A host that is not an Activity is cast to Fragment, so any other type throws
            // ClassCastException here.
            if (host instanceof Activity) {
                // True when the system no longer offers a rationale for some denied permission,
                // which is taken to mean 'never ask again'.
                isAnyPermitNever = anyPermanentlyDenied((Activity) host, denied);
            } else {
                isAnyPermitNever = anyPermanentlyDenied((Fragment) host, denied);
            }
        }
        // In this branch receivers are not notified at all, not even about the permissions that
        // were granted.
        if (isAnyPermitNever && !denied.isEmpty()) {
            Context context;
            if (host instanceof Fragment) {
                context = ((Fragment) host).getContext();
            } else {
                context = (Activity) host;
            }
            // Any open dialog is dismissed first so the settings dialog does not stack on top of
            // it.
            AppPrefs.dismissDialog(context);
            AppPrefs.showDialog(context, new AppSettingsListener(context, host), context.getString(R.string.txtPermissionMessage2), context.getString(R.string.title_settings_dialog),
                    context.getString(android.R.string.ok), "", "Permission");

        } else {
            PermissionHelper.notifyResults(requestCode, granted,denied, receivers);
        }

    }

    /**
     * Determine whether the provided activity has access to all specified permissions.
     *
     * @param context using this as the context to check the self permission.
     * @param perms   permissions to check.
     */
    public static boolean hasPermissions(Context context, String... perms) {

        // Always return true for SDK < M, let the system deal with the permissions
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Below API 23 permissions are granted at install time, so there is nothing to check.
            return true;
        }
        // An empty perms array returns true.
        for (String perm : perms) {
            boolean hasPerm = (androidx.core.content.ContextCompat.checkSelfPermission(context, perm) == PackageManager.PERMISSION_GRANTED);
            if (!hasPerm) {
                return false;
            }
        }
        return true;
    }

    /**
     * Determine whether a rationale should be shown for a permission.
     *
     * @param object     an object, either a Fragment or an {@link Activity}.
     * @param permission the permission to check.
     * @return whether the system asks for a rationale for the permission.
     */
    private static boolean shouldShowRationale(Object object, String permission) {
        if (object instanceof Activity) {
            return ActivityCompat.shouldShowRequestPermissionRationale((Activity) object, permission);
        } else if (object instanceof Fragment) {
            return ((Fragment) object).shouldShowRequestPermissionRationale(permission);
        } else {
            // Reached only for hosts that are neither an Activity nor a Fragment.
            throw new IllegalArgumentException("Object was neither an Activity nor a Fragment.");
        }
    }

    /**
     * @param context     The Activity or Fragment to check the permissions with.
     * @param permissions Permissions you need to be granted
     * @return True if a rationale should be shown for any of the permissions, otherwise false.
     */
    private static boolean shouldShowAnyRationale(Object context, String[] permissions) {
        boolean showRationale = false;
        for (String permission : permissions) {
            // Once true the flag stays true, but the loop still checks the remaining permissions.
            if (showRationale || PermissionHelper.shouldShowRationale(context, permission)) {
                showRationale = true;
            }
        }
        return showRationale;

    }

    /**
     * Checks on the provided permissions list if any permission is permanently denied.
     *
     * @param activity
     * @param perms
     * @return True if any permission is permanently denied, otherwise false.
     */
    private static boolean anyPermanentlyDenied(final Activity activity, final List<String> perms) {
        for (String perm : perms) {
            if (isPermanentlyDenied(activity, perm)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks on the provided permissions list if any permission is permanently denied.
     *
     * @param fragment
     * @param perms
     * @return True if any permission is permanently denied, otherwise false.
     */
    private static boolean anyPermanentlyDenied(final Fragment fragment, final List<String> perms) {
        for (String perm : perms) {
            if (isPermanentlyDenied(fragment, perm)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Determine whether a permission was denied when requested.
     *
     * @param activity   an activity.
     * @param permission a permission that the user denied.
     * @return whether the user denied permission and marked it 'never ask again'
     */
    private static boolean isPermanentlyDenied(Activity activity, String permission) {
        // Negates the rationale check: a denied permission with no rationale offered counts as
        // permanently denied.
        return !shouldShowRationale(activity, permission);
    }

    /**
     * Determine whether a permission was denied when requested.
     *
     * @param fragment   a fragment.
     * @param permission a permission that the user denied.
     * @return whether the user denied permission and marked it 'never ask again'
     */
    private static boolean isPermanentlyDenied(Fragment fragment, String permission) {
        // Same negation as the Activity overload, but for a Fragment.
        return !shouldShowRationale(fragment, permission);
    }


    private static void showRationaleDialog(final Activity activity, final String rationale,
                                           final int positiveButton, final int negativeButton, final int requestCode, final String... perms){
        // The dialog's positive action requests the permissions; positiveButton and negativeButton
        // are not used, the platform OK string is used instead.
        AppPrefs.dismissDialog(activity);
        AppPrefs.showDialog(activity, new PermissionRequestListener(activity, perms, requestCode), rationale, activity.getString(R.string.title_settings_dialog),
                activity.getString(android.R.string.ok), "", "Permission");
    }
}
