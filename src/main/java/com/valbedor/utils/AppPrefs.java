package com.valbedor.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import app.config.Constants;
import app.config.ParamKey;
import app.config.PermissionRegistry;
import app.config.SessionHolder;
import app.language.data.repository.StringResolver;
import app.listener.noop.TestController;
import app.task.RequestTask;

import com.google.zxing.integration.android.IntentIntegrator;
import com.valbedor.activities.ToolbarCaptureActivity;
import com.valbedor.activities.WelcomeActivity;
import com.valbedor_demo_v3.R;

import java.util.HashMap;
import java.util.Locale;

/**
 * The app's preference store (the default SharedPreferences) plus the small session, dialog,
 * network and validation helpers the screens share. The getters and setters that differ only in
 * name all read and write the same store.
 */
public class AppPrefs {

    /**
     * Action-button labels handed to IndexToggleCallback.onIndexToggled and
     * MainActivity.updateHeader: a finished test shows "Next", one still running shows "Skip".
     */
    public static final int STATUS_DONE = R.string.Next;
    public static final int STATUS_FAILED = R.string.textSkip;
    public static final int INDEX_DONE = R.string.Next;
    public static final int INDEX_PENDING = R.string.textSkip;
    public static final int INDEX_TEST_DONE = R.string.Next;
    public static final int INDEX_TEST_PENDING = R.string.textSkip;
    public static final int INDEX_STARTED = R.string.Next;
    public static final int INDEX_IDLE = R.string.textSkip;
    public static final int STATE_PASSED = R.string.Next;
    public static final int STATE_PENDING = R.string.textSkip;
    public static final int TEST_COMPLETED = R.string.Next;
    public static final int TEST_PENDING = R.string.textSkip;
    public static final int SCREEN_INDEX = R.string.textSkip;
    public static final int HEADER_SUBMITTED = R.string.Next;
    public static final int HEADER_CAPTURE = R.string.textSkip;
    public static final int indexPassed = R.string.Next;
    public static final int indexFailed = R.string.textSkip;
    public static final int pendingIndex = R.string.Next;
    public static final int readyIndex = R.string.textSkip;
    public static final int manualIndex = R.string.Next;
    public static final int testIndex = R.string.Next;

    public final int NFC_INDEX = R.string.Next;
    public final int manualTestIndex = R.string.Next;
    public final int skipCode = R.string.textSkip;

    /**
     * Permissions requested by RequestAllPermissionsActivity and checked by hasPermissions.
     */
    public final String[] permission = PermissionRegistry.REQUIRED_PERMISSIONS;

    private static AppPrefs instance;
    private static AlertDialog dialog;
    /**
     * False until refreshNetworkState first runs.
     */
    private static boolean networkEnabled;

    private final Context context;
    private final SharedPreferences prefs;
    /**
     * A rebuilt instance starts at true, whatever the window's flag is.
     */
    private boolean touchEnabled = true;

    /**
     * Dialog button callback; receives the action name given to showDialog.
     */
    public interface DialogListener {
        void onAction(String action);
    }

    private AppPrefs(Context context) {
        this.context = context;
        // The default SharedPreferences file, shared with anything using PreferenceManager.
        this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * The instance is rebuilt when the application context changes, so a new application never
     * reads through a stale one; a null context (a screen already left) keeps the instance.
     */
    public static synchronized AppPrefs getInstance(Context context) {
        // May return null when no instance was built yet.
        if (context == null) {
            return instance;
        }
        Context appContext = context.getApplicationContext();
        // Compared by identity. The instance keeps only the application context, never an
        // activity.
        if (instance == null || instance.context != appContext) {
            instance = new AppPrefs(appContext);
        }
        return instance;
    }

    public String getString(Context context, String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public void putString(Context context, String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a read right after
        // sees the new value.
        prefs.edit().putString(key, value).apply();
    }

    public boolean getBoolean(Context context, String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public void putBoolean(Context context, String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public int getInt(Context context, String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public void putInt(Context context, String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }



    public String getParam(Context context, String key, String defaultValue) {
        return getString(context, key, defaultValue);
    }




    public String getDeviceString(Context context, String key, String defaultValue) {
        return getString(context, key, defaultValue);
    }


    public void putValue(Context context, String key, String value) {
        putString(context, key, value);
    }

    public void saveString(Context context, String key, String value) {
        putString(context, key, value);
    }



    public void put(Context context, String key, boolean value) {
        putBoolean(context, key, value);
    }

    public void put(Context context, String key, int value) {
        putInt(context, key, value);
    }

    public void saveValue(Context context, String key, boolean value) {
        putBoolean(context, key, value);
    }


    /**
     * True when the store holds an entry under this fragment tag.
     */
    public boolean hasFragmentTag(String tag) {
        // True for any stored entry, even an empty string or false.
        return prefs.contains(tag);
    }

    public void saveCurrentScreen(String title, String className) {
        // Both keys go in one edit, so they change together.
        prefs.edit().putString("CurrentScreenTitle", title).putString("CurrentScreen", className).apply();
    }

    // Result texts the test screens show as toasts after a pass, a fail or a skip.

    public String getPassedText() {
        return context.getString(R.string.TestPassed);
    }

    public String getFailedText() {
        return context.getString(R.string.txtManualFail);
    }

    public String getSkippedText() {
        return "Test skipped";
    }

    public String getFailedState() {
        return getFailedText();
    }

    public String getFailStatus() {
        return getFailedText();
    }





    public void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows the toast on the activity's UI thread, for callers on a camera or worker thread.
     */
    public void showToast(Context context, String message, Activity activity) {
        // activity must be non-null. The toast runs later on the UI thread.
        activity.runOnUiThread(() -> showMessage(context, message));
    }

    public void showResult(Context context, String message) {
        showMessage(context, message);
    }

    /**
     * Shows a dialog whose positive button passes action to the listener. An empty negative
     * label leaves the dialog without a negative button.
     */
    public static void showDialog(Context context, DialogListener listener, String message, String title,
                                  String positive, String negative, String action) {
        // Replaces the reference without dismissing an earlier dialog. dismissDialog reaches only
        // the newest one.
        dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positive, (d, which) -> listener.onAction(action))
                .setNegativeButton(negative, null)
                .create();
        dialog.show();
    }

    /**
     * Closes the dialog opened last by showDialog or showExitDialog, if it is still showing.
     */
    public static void dismissDialog(Context context) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Cleared even when the dialog was not showing.
        dialog = null;
    }

    /**
     * Asks in the app's language (tagAlert, tagquit_app, tagYes, tagNo) whether to quit; Yes
     * closes the app.
     */
    public void showExitDialog(Activity activity) {
        StringResolver strings = new StringResolver();
        // Uses the same field as showDialog, so each replaces the other for dismissDialog.
        dialog = new AlertDialog.Builder(activity)
                .setTitle(strings.resolve(activity.getString(R.string.tagAlert), activity))
                .setMessage(strings.resolve(activity.getString(R.string.tagquit_app), activity))
                .setPositiveButton(strings.resolve(activity.getString(R.string.tagYes), activity), (d, which) -> closeApp(activity))
                .setNegativeButton(strings.resolve(activity.getString(R.string.tagNo), activity), null)
                .create();
        dialog.show();
    }

    public void closeApp(Activity activity) {
        // Finishes this activity and those below it in the task with the same affinity.
        activity.finishAffinity();
    }

    public void handleBackPress(Activity activity) {
        closeApp(activity);
    }

    public void openSettings(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
    }

    /**
     * Opens the QR scanner (ToolbarCaptureActivity); the result comes back to the activity's
     * onActivityResult under IntentIntegrator.REQUEST_CODE.
     */
    public void startScanner(Activity activity) {
        // Only QR codes are accepted.
        new IntentIntegrator(activity)
                .setCaptureActivity(ToolbarCaptureActivity.class)
                .setDesiredBarcodeFormats(IntentIntegrator.QR_CODE)
                .initiateScan();
    }

    /**
     * Starts a device check session: clears the flag OnClearFromRecentService sets when the app is
     * swiped away.
     */
    public void clearSession(Activity activity) {
        // Written as false, not removed.
        putBoolean(activity, Constants.killApplicationKey, false);
    }


    /**
     * Removes the stored results (MMR_id) of every test listed in Constants.
     */
    public void clearData(Context context) {
        SharedPreferences.Editor editor = prefs.edit();
        // Each code in the four arrays removes "MMR_" plus the code: 12 gives "MMR_12". All go in
        // one apply.
        for (int[] codes : new int[][]{Constants.testCodes, Constants.audioCodes, Constants.deviceCodes, Constants.tabCodes}) {
            for (int code : codes) {
                editor.remove("MMR_" + code);
            }
        }
        editor.apply();
    }



    /**
     * Clears the test results and starts again from WelcomeActivity in a new task.
     */
    public void reset(Activity activity) {
        // Results are cleared before WelcomeActivity starts, so it opens on an empty session.
        clearData(activity);
        Intent intent = new Intent(activity, WelcomeActivity.class);
        // CLEAR_TASK takes effect only together with NEW_TASK. The old task's activities go.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * Drops the access token (prefs and SessionHolder), then resets to WelcomeActivity.
     */
    public void logout(Activity activity) {
        prefs.edit().remove(ParamKey.access_token.name()).remove(ParamKey.token_type.name()).apply();
        // Also cleared in memory, so any request before the restart carries no token.
        SessionHolder.accessToken = null;
        reset(activity);
    }

    /**
     * Blocks (false) or allows (true) touches on the activity's window.
     */
    public void setTouchEnabled(Context context, boolean enabled) {
        touchEnabled = enabled;
        // context must be an Activity, or this cast throws.
        Window window = ((Activity) context).getWindow();
        if (enabled) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        } else {
            // The mask limits the change to the not-touchable bit.
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    /**
     * The state set last by setTouchEnabled or setFlag; true until then.
     */
    public boolean isTouchEnabled() {
        return touchEnabled;
    }

    /**
     * Sets (true) or clears (false) the window's not-touchable flag.
     */
    public void setFlag(Activity activity, boolean notTouchable) {
        // The argument is inverted: true blocks touches.
        setTouchEnabled(activity, !notTouchable);
    }

    public void setKeyboardVisible(Context context, boolean visible) {
        InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // context must be an Activity.
        View decorView = ((Activity) context).getWindow().getDecorView();
        if (visible) {
            // Showing needs a focused view. Hiding only needs the window token.
            inputManager.showSoftInput(decorView.findFocus(), InputMethodManager.SHOW_IMPLICIT);
        } else {
            inputManager.hideSoftInputFromWindow(decorView.getWindowToken(), 0);
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo is null when there is no default network, which counts as offline.
        return info != null && info.isConnected();
    }

    public static boolean isConnected(Context context) {
        return isNetworkAvailable(context);
    }

    /**
     * Reads the connection state again; isNetworkEnabled returns it until the next refresh.
     */
    public static void refreshNetworkState(Context context) {
        networkEnabled = isNetworkAvailable(context);
    }

    public static boolean isNetworkEnabled(Context context) {
        // The cached value, not a new query.
        return networkEnabled;
    }

    /**
     * True when every permission in {@link #permission} is granted.
     */
    public boolean hasPermissions(Context context) {
        for (String name : permission) {
            // Stops at the first permission not granted.
            if (ContextCompat.checkSelfPermission(context, name) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * True when the requested permissions and the mandatory ones (PermissionRegistry's
     * OPTIONAL_PERMISSIONS, which the config sync may replace) are all granted.
     */
    public static boolean hasAllPermissions(Context context) {
        // The optional list is checked first, then the instance's list.
        for (String name : PermissionRegistry.OPTIONAL_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(context, name) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return getInstance(context).hasPermissions(context);
    }

    /**
     * Runs automated check testId (RequestTask) off the main thread; its result goes to the
     * controller.
     */
    public static void performTestAction(Activity activity, Context context, int testId, TestController controller) {
        // A new task per call.
        new RequestTask(activity, context, controller, testId).execute();
    }

    /**
     * makeModelList body (the POST overload): the partner and product ids.
     */
    public HashMap<String, Object> buildPartnerRequest(Context context) {
        HashMap<String, Object> params = new HashMap<>();
        // Missing ids are sent as empty strings, not left out.
        params.put("EnterprisePartnerID", getString(context, Constants.enterprisePartnerIdKey, ""));
        params.put("SubscriberProductID", getString(context, ParamKey.SubscriberProductID.name(), ""));
        return params;
    }

    /**
     * modelList body for the chosen make; takes the make's DeviceVendorID, not its list position.
     */
    public HashMap<String, Object> buildModelRequest(int deviceVendorId, Context context) {
        HashMap<String, Object> params = buildPartnerRequest(context);
        // Added to the partner fields, as a number.
        params.put("DeviceVendorID", deviceVendorId);
        return params;
    }

    /**
     * storageList body for the chosen model; takes the model's DeviceModelID, not its list
     * position.
     */
    public HashMap<String, Object> buildStorageRequest(int deviceModelId, Context context) {
        HashMap<String, Object> params = buildPartnerRequest(context);
        params.put("DeviceModelID", deviceModelId);
        return params;
    }

    public HashMap<String, Object> buildTradabilityRequest(Context context) {
        HashMap<String, Object> params = buildPartnerRequest(context);
        params.put("UDI", getString(context, ParamKey.UDI.name(), ""));
        params.put("StoreID", getString(context, Constants.storeIdKey, ""));
        // These are the running device's Build values, not the make and model picked on screen.
        params.put("DeviceMake", Build.MANUFACTURER);
        params.put("DeviceModel", Build.MODEL);
        return params;
    }

    /**
     * The price with the payment type's ExtraPriseValue added: an amount, as its name and the
     * payment type's field say (10 on 200 gives 210).
     */
    public float applyExtraPrice(float extraPrice, float price) {
        return price + extraPrice;
    }


    // Each check sets message as the field's error when it fails and clears the error otherwise.

    public static boolean validateNotEmpty(EditText field, String message) {
        // Text of only whitespace fails.
        boolean valid = !field.getText().toString().trim().isEmpty();
        field.setError(valid ? null : message);
        return valid;
    }


    public static boolean validateEmail(EditText field, String message) {
        // Surrounding spaces are trimmed before matching.
        boolean valid = Patterns.EMAIL_ADDRESS.matcher(field.getText().toString().trim()).matches();
        field.setError(valid ? null : message);
        return valid;
    }

    /**
     * ISO 13616 check: country code, check digits and 11 to 30 letters or digits (spaces ignored),
     * and the mod-97 remainder of the rearranged number must be 1.
     */
    public static boolean validateIban(EditText field, String message) {
        // Spaces anywhere are removed, and lowercase letters are accepted.
        String iban = field.getText().toString().replaceAll("\\s", "").toUpperCase(Locale.ROOT);
        // 15 to 34 characters after spaces are removed.
        boolean valid = iban.matches("[A-Z]{2}[0-9]{2}[A-Z0-9]{11,30}");
        if (valid) {
            // The first four characters move to the end and each letter counts as 10..35.
            String rearranged = iban.substring(4) + iban.substring(0, 4);
            int remainder = 0;
            for (int i = 0; i < rearranged.length(); i++) {
                // In base 36, '7' gives 7 and 'B' gives 11.
                int value = Character.digit(rearranged.charAt(i), 36);
                // A letter adds two decimal digits, so the remainder shifts by 100. Remainder 5
                // then 'B' gives (500 + 11) % 97 = 26. The remainder stays below 97, so the int
                // cannot overflow.
                remainder = ((value < 10 ? remainder * 10 : remainder * 100) + value) % 97;
            }
            valid = remainder == 1;
        }
        field.setError(valid ? null : message);
        return valid;
    }
}
