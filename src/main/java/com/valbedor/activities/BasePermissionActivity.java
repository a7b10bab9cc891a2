/*
 * Handles Android runtime-permission results for its subclasses and reports the outcome through
 * onPermissionsGranted or onPermissionsDenied. A denial blocks only when PermissionRegistry marks
 * that permission as required. The first such denial opens either a rationale dialog or a settings
 * dialog. After that, the dialog buttons or onActivityResult report the outcome. The permissions
 * and pendingRequestCode fields carry the latest request between these steps, and dialog texts are
 * reloaded before each dialog is built.
 */
package com.valbedor.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.valbedor_demo_v3.R;

import app.chat.BaseChatActivity;
import app.config.PermissionRegistry;
import app.language.data.repository.StringResolver;

public abstract class BasePermissionActivity extends BaseChatActivity {
    /**
     * onActivityResult treats this request code as the return from settings; for any other code it
     * only calls super.
     */
    int settingsRequestCode = 6666;

    String titleText;
    String settingsMessage;
    String positiveLabel;
    String negativeLabel;
    String grantMessage;

    /**
     * Holds the permissions of the latest result, or the optional set swapped in by showRationale.
     * PermissionRequestClickListener and onActivityResult read it later, so it must be set before
     * either runs.
     */
    String permissions[];

    /**
     * Code of the latest permission result, reused after settings so the subclass gets its own
     * request code rather than settingsRequestCode.
     */
    int pendingRequestCode;

    String gpsMessage;
    String cameraMessage;
    String microphoneMessage;
    String phoneStateMessage;

    abstract protected void onPermissionsDenied(int requestCode);

    /**
     * Maps a permission to its message in two steps: a switch gives an index, then a ternary chain
     * picks the text. For example, RECORD_AUDIO gives 2 and so microphoneMessage, and any
     * permission not listed falls back to grantMessage.
     */
    private String permissionMessage(String permission) {
        loadDialogStrings();
        int i;
        switch (permission) {
            case "android.permission.ACCESS_FINE_LOCATION":
                i = 0;
                break;
            case "android.permission.READ_PHONE_STATE":
                i = 3;
                break;
            case "android.permission.CAMERA":
                i = 1;
                break;
            case "android.permission.RECORD_AUDIO":
                i = 2;
                break;
            default:
                i = -1;
                break;
        }
        if(i != 0)
            return i != 1 ?
                    i != 2 ?
                            i != 3 ?
                                    grantMessage :
                                    phoneStateMessage :
                            microphoneMessage :
                    cameraMessage;
        return gpsMessage;
    }

    /**
     * The dialog can't be cancelled, so the user must pick a button that leads either to a new
     * request or to onPermissionsDenied.
     */
    protected void showRationale(int requestCode, Activity activity) {
        loadDialogStrings();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(titleText);
        String[] requested = permissions;
        // With three or more permissions the dialog shows the general message and the field
        // becomes PermissionRegistry.OPTIONAL_PERMISSIONS, which the positive button then
        // requests. With one or two permissions, only the first one's message is shown.
        if(requested.length > 2) {
            builder.setMessage(grantMessage);
            permissions = PermissionRegistry.OPTIONAL_PERMISSIONS;
        } else {
            builder.setMessage(permissionMessage(requested[0]));
        }
        builder.setCancelable(false);
        builder.setPositiveButton(positiveLabel, new PermissionRequestClickListener(this, activity, requestCode));
        builder.setNegativeButton(negativeLabel, new CancelDialogListener(this, requestCode));
        builder.create().show();
    }

    /**
     * Caps the font scale at 1.0 so larger system text sizes don't enlarge layouts: 1.3 becomes
     * 1.0, while 0.85 stays. Any exception is printed and the context is still attached.
     */
    @Override
    protected void attachBaseContext(Context context) {
        try {
            Configuration configuration = new Configuration(context.getResources().getConfiguration());
            if (configuration.fontScale > 1.0d) {
                configuration.fontScale = 1.0f;
                applyOverrideConfiguration(configuration);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.attachBaseContext(context);
    }

    /**
     * onRequestPermissionsResult opens this when no rationale is due. Its negative button reports
     * denial with requestCode.
     */
    protected void showSettingsDialog(int requestCode) {
        loadDialogStrings();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(titleText);
        builder.setMessage(settingsMessage);
        builder.setCancelable(false);
        builder.setPositiveButton(positiveLabel, new OpenSettingsClickListener(this));
        builder.setNegativeButton(negativeLabel, new DeclineSettingsClickListener(this, requestCode));
        builder.create().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == settingsRequestCode) {
            // Back from the settings screen: check the required permissions again
            String[] requested = permissions;
            int length = requested.length;
            int index = 0;
            boolean allRequiredGranted = false;
            // Stops at the first permission that is both denied and marked required; optional
            // denials are passed over, and an empty array counts as all granted.
            while (true) {
                if (index >= length) {
                    allRequiredGranted = true;
                    break;
                }
                String permission = requested[index];
                // A permission missing from getPermissionStates would throw on unboxing here.
                if (ContextCompat.checkSelfPermission(getBaseContext(), permission) == PackageManager.PERMISSION_DENIED && PermissionRegistry.getPermissionStates()
                        .get(permission).booleanValue()) {
                    break;
                }
                if (ContextCompat.checkSelfPermission(getBaseContext(), permission) == PackageManager.PERMISSION_GRANTED && (!PermissionRegistry.getPermissionStates()
                        .get(permission).booleanValue())) ;
                index++;
            }
            // If every required permission passes, onPermissionsGranted is called; a required
            // denial leads to onPermissionsDenied.
            if (allRequiredGranted) {
                onPermissionsGranted(pendingRequestCode);
            } else {
                onPermissionsDenied(pendingRequestCode);
            }
        }
    }

    /**
     * Saves the request, then scans each result. Only the first required denial opens a dialog:
     * the rationale if the system says one is due, otherwise settings. Before Android M mustShow
     * stays false, so settings is chosen. For example, CAMERA and RECORD_AUDIO both denied with a
     * rationale due give one dialog with the camera message.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] requestedPermissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, requestedPermissions, grantResults);
        pendingRequestCode = requestCode;
        permissions = null;
        permissions = requestedPermissions;
        int length = requestedPermissions.length;
        boolean mustShow = false;
        boolean dialogShown = false;
        boolean allRequiredGranted = true;
        for (int index = 0; index < length; index++) {
            // An exception for one permission, such as unboxing a null from the registry map, is
            // printed and the loop moves on to the next permission.
            try {
                String permission = requestedPermissions[index];
                if (grantResults[index] == PackageManager.PERMISSION_DENIED) {
                    if (PermissionRegistry.getPermissionStates()
                            .get(permission)) {
                        allRequiredGranted = false;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            mustShow = shouldShowRequestPermissionRationale(permission);
                        }
                        if (!mustShow) {
                            if (!dialogShown) {
                                dialogShown = true;
                                showSettingsDialog(requestCode);
                                allRequiredGranted = false;
                            }
                        } else if (!dialogShown) {
                            dialogShown = true;
                            showRationale(requestCode, this);
                            allRequiredGranted = false;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // If no required permission was denied, onPermissionsGranted is called.
        if (allRequiredGranted) {
            onPermissionsGranted(requestCode);
        } else if (!dialogShown) {
            onPermissionsDenied(requestCode);
        }
    }

    protected abstract void onPermissionsGranted(int requestCode);

    /**
     * Each dialog method calls this first, so every field is freshly resolved from its tag
     * resource before a builder reads it.
     */
    public void loadDialogStrings() {
        StringResolver resolver = new StringResolver();
        titleText = resolver.resolve(getString(R.string.tagPermissionsNeeded), getApplicationContext());
        settingsMessage = resolver.resolve(getString(R.string.taggotosettings), getApplicationContext());
        positiveLabel = resolver.resolve(getString(R.string.tagYes), getApplicationContext());
        negativeLabel = resolver.resolve(getString(R.string.tagNo), getApplicationContext());
        grantMessage = resolver.resolve(getString(R.string.taggrantpermissions), getApplicationContext());
        gpsMessage = resolver.resolve(getString(R.string.tagPermissionMessageGps), getApplicationContext());
        cameraMessage = resolver.resolve(getString(R.string.tagPermissionMessageCamera), getApplicationContext());
        microphoneMessage = resolver.resolve(getString(R.string.tagPermissionMessageMicc), getApplicationContext());
        phoneStateMessage = resolver.resolve(getString(R.string.tagPermissionMessagePhonestate), getApplicationContext());
    }
}
