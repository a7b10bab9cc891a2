package com.valbedor.utils.permission;

import androidx.core.app.ActivityCompat;

import java.util.List;

/**
 * Callback interface to receive the results of permission requests.
 */
public interface PermissionCallbacks extends ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Called with the permissions that were granted.
     *
     * @param requestCode  requestCode argument to permission result callback.
     * @param perms        granted permissions.
     */
    void onPermissionsGranted(int requestCode, List<String> perms);

    /**
     * Called with the permissions that were denied.
     *
     * @param requestCode  requestCode argument to permission result callback.
     * @param perms        denied permissions.
     */
    void onPermissionsDenied(int requestCode, List<String> perms);
}
