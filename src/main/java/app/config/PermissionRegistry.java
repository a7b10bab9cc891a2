/*
 * Holds fixed lists of Android permission names and a shared map from each required permission to
 * a flag, which getPermissionStates builds lazily and refills whenever it is null or empty.
 */
package app.config;

import java.util.HashMap;

public class PermissionRegistry {
    public static final String[] REQUIRED_PERMISSIONS = {
            "android.permission.READ_PHONE_STATE",
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.CAMERA",
            "android.permission.RECORD_AUDIO"
    };


    public static String[] OPTIONAL_PERMISSIONS = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.CAMERA"
    };
    public static HashMap<String, Boolean> permissionStates;

    public static HashMap<String, Boolean> getPermissionStates() {
        if (permissionStates == null || permissionStates.size() < 1) {
            permissionStates = new HashMap<>();
            populateDefaults();
        }
        return permissionStates;
    }

    /**
     * Throws if called before the map exists; a later call resets all four required entries to
     * false.
     */
    public static void populateDefaults() {
        for (int i = 0; i < REQUIRED_PERMISSIONS.length; i++) {
            permissionStates.put(REQUIRED_PERMISSIONS[i], false);
        }
    }
}
