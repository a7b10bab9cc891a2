/*
 * Landing screen that starts a device check. On setup it adds a welcome header fragment, makes
 * sure a device id is stored and registers a battery receiver once an id exists. The begin button
 * either sends a stored temporary reference code to the server or goes straight to the scan flow.
 * The scan flow needs READ_PHONE_STATE and a network; it shows a progress dialog and calls the
 * bypass-scanner endpoint, and each server call passes its reply to its own callback class holding
 * this activity. loadContent and proceedToCheckingDevice branch on a stored
 * CaptchaVerificationProcess flag: either a CaptchaFragment goes in the container, or the store,
 * tradability or checking-device steps follow.
 */
package com.valbedor.activities;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.config.ParamKey;
import app.config.Constants;
import app.config.ScreenId;
import app.config.PermissionRegistry;
import app.language.data.repository.StringResolver;

import com.valbedor.ApiController.APIInterface;
import com.valbedor.ApiController.ApiClient;
import com.valbedor.ApiController.ApiRequest;
import com.valbedor.Services.OnClearFromRecentService;
import com.valbedor.fragments.CaptchaFragment;
import com.valbedor.fragments.HeaderFragment;
import com.valbedor.fragments.ManualTestFragment;
import com.valbedor.fragments.NoPriceFragment;
import com.valbedor.fragments.NotTradableFragment;
import com.valbedor.fragments.PermissionChecker;
import com.valbedor.fragments.RootFragment;
import com.valbedor.fragments.ShippingMethodFragment;
import com.valbedor.fragments.WrongScreenFragment;
import com.valbedor.models.ConfigDataSyncData;
import com.valbedor.models.GetTokenModel;
import com.valbedor.models.StoreVerifyModel;
import com.valbedor.testing_profiles.ui.fragment.CustomerInformationFragment;
import com.valbedor.testing_profiles.ui.fragment.DeclarationFragment;
import com.valbedor.testing_profiles.ui.fragment.DeviceTestingFragment;
import com.valbedor.testing_profiles.ui.fragment.ProfileTestFragment;
import com.valbedor.testing_profiles.ui.fragment.RecieptInformationScreenFragment;
import com.valbedor.testing_profiles.ui.fragment.WhoMadeItFragment;
import com.valbedor.utils.AppPrefs;
import com.valbedor.utils.ApiConfig;
import com.valbedor.utils.ConfigKey;
import com.valbedor.utils.Logger;
import com.valbedor.utils.socket.SocketEvents;
import com.valbedor.utils.socket.SocketManager;
import com.valbedor_demo_v3.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

/**
 * The activity is also the click listener for the begin button, and onClick filters by view id.
 */
public class WelcomeActivity extends BaseActivity implements View.OnClickListener, app.callback.Marker {
    /**
     * Request code for the Wi-Fi settings screen. When that screen returns, onActivityResult
     * restarts the scan flow.
     */
    public final int REQUEST_WIFI_SETTINGS = 22;
    /**
     * Request code for READ_PHONE_STATE. onPermissionsGranted continues the scan flow only for
     * this code.
     */
    public final int REQUEST_PHONE_PERMISSION = 123;
    public final int REQUEST_GENERIC = 404;
    /**
     * Holds the last device id generated or read. The copy stored under Constants.androidIdKey is
     * what the socket request actually sends.
     */
    private String deviceUuid;
    Button beginButton;
    FrameLayout containerLayout;
    RelativeLayout welcomeLayout;
    /**
     * startScanFlow saves whatever this field holds under SubscriberProductID right before the
     * bypass-scanner call.
     */
    public String subscriberProductId;
    LinearLayout contentLayout;
    StringResolver stringResolver;
    /**
     * Localised dialog texts filled in by startScanFlow. If resolving throws, they keep their
     * earlier values, which are null on a first run.
     */
    String okText, wifiText, noConnectionText;
    AppPrefs prefsHelper;
    /**
     * Null means no progress dialog is held. loadContent dismisses the dialog and nulls this
     * field; showProgressDialog replaces it.
     */
    ProgressDialog progressDialog;
    List<ConfigDataSyncData> configDataList;
    private String jsonArray;
    int versionTapCount = 0;

    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        try {
            // An inflation error is only printed, so the view lookups in initViews would then find
            // nothing.
            setContentView(R.layout.activity_welcome);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The views are looked up first because the listener, header and device id steps below
        // rely on them and on prefsHelper.
        beginButton = findViewById(R.id.beginBT);
        containerLayout = findViewById(R.id.container);
        welcomeLayout = findViewById(R.id.welc);
        contentLayout = findViewById(R.id.contentLL);
        beginButton.setOnClickListener(this);
        prefsHelper = AppPrefs.getInstance(WelcomeActivity.this);
        HeaderFragment headerFragment = new HeaderFragment();
        Bundle headerArgs = new Bundle();
        // The argument key comes from a string resource, so HeaderFragment must read it with the
        // same resource to see the true value.
        headerArgs.putBoolean(getResources().getString(R.string.welcomee), true);
        headerFragment.setArguments(headerArgs);
        addFragment(R.id.headerContainer, headerFragment, ScreenId.HEADER_FRAGMENT.name(), false);
        // READ_PHONE_STATE is marked true in the shared PermissionRegistry map before any
        // permission check can read that map.
        enableReadPhoneStatePermission();
        // On a first run this only stores a new id. The battery receiver is registered only when
        // an id already existed.
        initDeviceId();
        contentLayout.setOnClickListener(new VersionClickListener(WelcomeActivity.this));
    }

    /**
     * Forwards the refresh flag unchanged to loadContent.
     */
    public void refreshContent(boolean refresh) {
        loadContent(refresh);
    }

    /**
     * Decides what follows the welcome screen. With the captcha flag on and a network, it hides
     * the welcome views and shows a CaptchaFragment. With the flag off and a QrCodeID stored,
     * refresh true calls requestTradability and refresh false calls verifyStore. With no network,
     * either branch shows a Wi-Fi dialog that cannot be cancelled.
     */
    public void loadContent(boolean refresh) {
        PermissionChecker.checkPermissions(AppPrefs.getInstance(WelcomeActivity.this), WelcomeActivity.this, WelcomeActivity.this, null);
        // The flag is stored as a string. Boolean.parseBoolean gives true only for "true" in any
        // letter case, so a missing key (default "false") or any other text counts as off.
        if (Boolean.parseBoolean(AppPrefs.getInstance(WelcomeActivity.this).getString(WelcomeActivity.this, String.valueOf(ConfigKey.CaptchaVerificationProcess), "false"))) {
            if (AppPrefs.isNetworkAvailable(WelcomeActivity.this)) {
                // A leftover progress dialog is dismissed before the views are swapped, and
                // nulling the field records that none is held.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
                welcomeLayout.setVisibility(View.GONE);
                beginButton.setVisibility(View.GONE);
                containerLayout.setVisibility(View.VISIBLE);
                CaptchaFragment captchaFragment = new CaptchaFragment();
                Bundle bundle = new Bundle();
                // A non-empty QrCodeID gives the captcha CheckingDevice true and Landingscreen
                // false. The empty default reverses both flags.
                if (!prefsHelper.getString(WelcomeActivity.this, "QrCodeID", "").equalsIgnoreCase("")) {
                    bundle.putBoolean("Landingscreen", false);
                    bundle.putBoolean("CheckingDevice", true);
                } else {
                    bundle.putBoolean("Landingscreen", true);
                    bundle.putBoolean("CheckingDevice", false);
                }
                captchaFragment.setArguments(bundle);
                // The CaptchaFragment is registered under the MANUAL_TEST_FRAGMENT tag, so any
                // lookup by tag must use that name.
                replaceFragment(R.id.container, captchaFragment, ScreenId.MANUAL_TEST_FRAGMENT.name(), false);
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(WelcomeActivity.this);
                builder.setTitle(getResources().getString(R.string.Noconnection));
                builder.setMessage(getResources().getString(R.string.gowifi));
                // The dialog cannot be cancelled, so its only way out is the button that opens
                // Wi-Fi settings.
                builder.setCancelable(false);
                builder.setPositiveButton(getResources().getString(R.string.txtOk), (dialog, which) -> {
                    Intent intent = new Intent();
                    intent.setAction(android.provider.Settings.ACTION_WIFI_SETTINGS);
                    // The result returns to onActivityResult under REQUEST_WIFI_SETTINGS, which
                    // restarts the scan flow rather than calling loadContent again.
                    startActivityForResult(intent, REQUEST_WIFI_SETTINGS);
                });
                AlertDialog alert = builder.create();
                alert.show();
            }
        } else {
            PermissionChecker.checkPermissions(AppPrefs.getInstance(WelcomeActivity.this), WelcomeActivity.this, WelcomeActivity.this, null);
            if (AppPrefs.isNetworkAvailable(WelcomeActivity.this)) {
                // With no QrCodeID stored, no request is made; only a leftover progress dialog is
                // closed.
                if (!prefsHelper.getString(WelcomeActivity.this, "QrCodeID", "").equalsIgnoreCase("")) {
                    // The refresh flag picks the endpoint: true rechecks tradability, false
                    // verifies the store.
                    if (refresh) {
                        requestTradability();
                    } else {
                        verifyStore();
                    }
                } else {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                }
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(WelcomeActivity.this);
                builder.setTitle(getResources().getString(R.string.Noconnection));
                builder.setMessage(getResources().getString(R.string.gowifi));
                builder.setCancelable(false);
                builder.setPositiveButton(getResources().getString(R.string.txtOk), (dialog, which) -> {
                    Intent intent = new Intent();
                    intent.setAction(android.provider.Settings.ACTION_WIFI_SETTINGS);
                    startActivityForResult(intent, REQUEST_WIFI_SETTINGS);
                });
                AlertDialog alert = builder.create();
                alert.show();
            }
        }
    }

    /**
     * A denial triggers nothing here, so the scan flow waits for the next tap on the begin button.
     */
    @Override
    protected void onPermissionsDenied(int requestCode) {
    }

    /**
     * BasePermissionActivity calls this when no required permission was denied: with the phone
     * state granted, the scan flow goes on. A required denial opens its rationale or settings
     * dialog instead.
     */
    @Override
    protected void onPermissionsGranted(int requestCode) {
        // Grants under any other request code take no action in this method.
        if (requestCode == REQUEST_PHONE_PERMISSION) {
            startScanFlow();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are routed by request code alone; resultCode is never checked, so leaving Wi-Fi
        // settings by any means restarts the scan flow.
        switch (requestCode) {
            case REQUEST_WIFI_SETTINGS:
                WifiManager wifiManager = (WifiManager) getApplicationContext()
                        .getSystemService(Context.WIFI_SERVICE);
                wifiManager.isWifiEnabled();
                // startScanFlow repeats its own network check, so the flow goes on whatever the
                // Wi-Fi state is.
                startScanFlow();
                break;
            // 909 reloads content with refresh false, so a stored QrCodeID leads to store
            // verification rather than a tradability check.
            case 909:
                loadContent(false);
                break;
            // Codes 1001 and 2002 are passed on only when the container holds a
            // CustomerInformationFragment; any other fragment never sees them.
            case 1001:
                try {
                    androidx.fragment.app.Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
                    if (fragment instanceof CustomerInformationFragment) {
                        fragment.onActivityResult(requestCode, resultCode, data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2002:
                try {
                    androidx.fragment.app.Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
                    if (fragment instanceof CustomerInformationFragment) {
                        fragment.onActivityResult(requestCode, resultCode, data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Unlike the 1001 case, this one also logs the message. String.valueOf turns a
                    // null message into the text "null".
                    Logger.error("", String.valueOf(e.getMessage()));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // An expanded bottom sheet takes the back press: it is collapsed and reset, and no
        // fragment is asked.
        if (bottomSheetBehavior != null && bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            collapseBottomSheet();
            resetBottomSheet();
        } else {
            // Otherwise the fragment in the container picks the back action by its type, and the
            // first matching type in this chain wins.
            androidx.fragment.app.Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
            if (fragment instanceof DeviceTestingFragment) {
                ((DeviceTestingFragment) fragment).handleBackPress();
            } else if (fragment instanceof RootFragment) {
                ((RootFragment) fragment).handleBackPress();
            } else if (fragment instanceof WhoMadeItFragment) {
                ((WhoMadeItFragment) fragment).hideContainer();
            } else if (fragment instanceof NotTradableFragment) {
                ((NotTradableFragment) fragment).returnToWelcome();
            } else if (fragment instanceof ProfileTestFragment) {
                ((ProfileTestFragment) fragment).handleBackPress();
            } else if (fragment instanceof DeclarationFragment) {
                ((DeclarationFragment) fragment).handleBackPress();
            } else if (fragment instanceof RecieptInformationScreenFragment) {
                ((RecieptInformationScreenFragment) fragment).handleBackPress();
            } else if (fragment instanceof ShippingMethodFragment) {
                ((ShippingMethodFragment) fragment).goBack();
            } else if (fragment instanceof NoPriceFragment) {
                ((NoPriceFragment) fragment).openDeviceSettings();
            } else if (fragment instanceof WrongScreenFragment || fragment instanceof CustomerInformationFragment) {
                // These two types go back through navigateBack, using the id of their container.
                navigateBack(fragment.getId());
            } else {
                // Any other fragment, or an empty container (null fails every instanceof), closes
                // the app through AppPrefs.
                try {
                    AppPrefs.getInstance(WelcomeActivity.this).closeApp(WelcomeActivity.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.beginBT) {
            // EnableBeginButtonRunnable re-enables the button after 1000 ms, so a second tap
            // within that second cannot start the flow twice.
            beginButton.setEnabled(false);
            beginButton.postDelayed(new EnableBeginButtonRunnable(this), 1000);
            String tempRefCode = AppPrefs.getInstance(this)
                    .getString(this, Constants.tempQrRefCodeKey, "");
            String existingRefCode = AppPrefs.getInstance(this)
                    .getString(this, Constants.existingRefCodeKey, "");
            // An empty temporary code, or one equal to the existing code, needs no server check.
            // For example, temp "A1" with existing "A1" goes straight to startScanFlow, while temp
            // "B2" goes to checkRefCode.
            if (tempRefCode.isEmpty() || tempRefCode.equals("") || tempRefCode.equals(existingRefCode)) {
                startScanFlow();
            } else {
                checkRefCode(tempRefCode);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The resolver is created on first need. startScanFlow also creates one if missing, and
        // proceedToCheckingDevice replaces it.
        if (stringResolver == null) {
            stringResolver = new StringResolver();
        }
        // The header title is resolved again on every resume, so it shows whatever the resolver
        // returns at that moment.
        String welcomeText = stringResolver.resolve(getString(R.string.tagwelcome), this);
        // The header container may hold no HeaderFragment, so the result is checked for null
        // before use.
        HeaderFragment headerFragment = (HeaderFragment) findFragment(R.id.headerContainer);
        if (headerFragment != null) {
            headerFragment.setHeaderEnabled(true);
            headerFragment.setHeaderTitle(welcomeText, WelcomeActivity.class.getName());
        }
        // While ManualTestFragment reports a request, each resume swaps a fresh RootFragment into
        // the container.
        if (ManualTestFragment.isRequested()) {
            replaceFragment(R.id.container, new RootFragment(), ScreenId.MANUAL_TEST_FRAGMENT.name(), false);
        }
    }

    /**
     * Sends the tradability request that AppPrefs builds from stored data. TradabilityCallback
     * receives the reply together with this activity.
     */
    public void requestTradability() {
        new ApiRequest<>()
                .execute(ApiClient.buildRetrofit(this).create(APIInterface.class)
                        .checkTradability(prefsHelper.buildTradabilityRequest(this))
                        , this, new TradabilityCallback(this));
    }

    /**
     * With the captcha flag on and a network, it shows a CaptchaFragment and also passes jsonArray
     * when a QrCodeID exists. With the flag off and a network, it announces the scanner screen
     * over the socket, clears session and stored data, starts OnClearFromRecentService and opens
     * CheckingDeviceActivity with jsonArray as an extra. Without a network, neither branch does
     * anything.
     */
    public void proceedToCheckingDevice() {
        if (Boolean.parseBoolean(AppPrefs.getInstance(WelcomeActivity.this).getString(WelcomeActivity.this, String.valueOf(ConfigKey.CaptchaVerificationProcess), "false"))) {
            if (AppPrefs.isNetworkAvailable(WelcomeActivity.this)) {
                welcomeLayout.setVisibility(View.GONE);
                beginButton.setVisibility(View.GONE);
                containerLayout.setVisibility(View.VISIBLE);
                androidx.fragment.app.Fragment fragment = new CaptchaFragment();
                Bundle bundle = new Bundle();
                if (!prefsHelper.getString(WelcomeActivity.this, "QrCodeID", "").equalsIgnoreCase("")) {
                    bundle.putBoolean("Landingscreen", false);
                    bundle.putBoolean("CheckingDevice", true);
                    bundle.putString("jsonArray", jsonArray);
                } else {
                    bundle.putBoolean("Landingscreen", true);
                    bundle.putBoolean("CheckingDevice", false);
                }
                fragment.setArguments(bundle);
                replaceFragment(R.id.container, fragment, ScreenId.MANUAL_TEST_FRAGMENT.name(), false);
            }
        } else {
            if (AppPrefs.isNetworkAvailable(WelcomeActivity.this)) {
                // The socket emit reads the stored device id and store id, so it runs before the
                // session and data clearing below.
                sendScanRequest();
                prefsHelper.clearSession(this);
                startService(new Intent(getBaseContext(), OnClearFromRecentService.class));
                stringResolver = new StringResolver();
                stringResolver.reset();
                prefsHelper.clearData(WelcomeActivity.this);
                Intent intent = new Intent(WelcomeActivity.this, CheckingDeviceActivity.class);
                intent.putExtra("jsonArray", jsonArray);
                startActivity(intent);
                // Battery updates to this activity stop once CheckingDeviceActivity has been
                // launched.
                unregisterReceiver(batteryReceiver);
            }
        }
    }

    /**
     * Ensures a device id is stored under Constants.androidIdKey. An empty value gets a new random
     * UUID saved; an existing value instead leads to registering the battery receiver.
     */
    public void initDeviceId() {
        if (AppPrefs.getInstance(WelcomeActivity.this)
                .getString(WelcomeActivity.this, Constants.androidIdKey, "").isEmpty()) {
            deviceUuid = UUID.randomUUID().toString();
            AppPrefs.getInstance(WelcomeActivity.this).putString(WelcomeActivity.this, Constants.androidIdKey, deviceUuid);
        } else {
            // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current
            // battery state right after it is registered.
            registerReceiver(this.batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        }
    }

    /**
     * As a field initialiser, the receiver is created when the activity is constructed, before
     * initViews or sendScanRequest can register it.
     */
    public BroadcastReceiver batteryReceiver = new BatteryLevelReceiver(this);

    public void requestPhonePermission() {
        // A grant for this code reaches onPermissionsGranted, which carries on with startScanFlow.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_PHONE_PERMISSION);
    }

    public void enableReadPhoneStatePermission() {
        // Writes true for READ_PHONE_STATE into the shared PermissionRegistry map; a repeat call
        // just overwrites the same key.
        PermissionRegistry.getPermissionStates().put(Manifest.permission.READ_PHONE_STATE, true);
    }

    public void showProgressDialog() {
        // Each call builds a new dialog and stores it in the field that loadContent later
        // dismisses.
        progressDialog = new ProgressDialog(WelcomeActivity.this);
        try {
            // Showing the dialog first lets it build its own layout, which the setContentView
            // below then replaces with the custom progress layout. A failure here is only printed,
            // and setup carries on.
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A transparent window background leaves only the custom layout visible.
        Objects.requireNonNull(progressDialog.getWindow())
                .setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        progressDialog.setContentView(R.layout.progressdialog);
        // The dialog cannot be cancelled, so only code such as loadContent can close it.
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
        progressDialog.show();
    }

    /**
     * Makes sure a device id is stored. With a network, it builds a socket on ApiConfig.socketUrl
     * with that id as RequestUniqueID and emits a "scanner" screen change with the stored StoreID.
     * It ends with initDeviceId, which, since an id is now stored, takes the branch that registers
     * the battery receiver. Errors are only printed.
     */
    public void sendScanRequest() {
        try {
            if (prefsHelper
                    .getString(WelcomeActivity.this, Constants.androidIdKey, "")
                    .isEmpty()) {
                deviceUuid = UUID.randomUUID().toString();
                AppPrefs.getInstance(WelcomeActivity.this)
                        .putString(WelcomeActivity.this, Constants.androidIdKey, deviceUuid);
            } else {
                deviceUuid = AppPrefs.getInstance(WelcomeActivity.this)
                        .getString(WelcomeActivity.this, Constants.androidIdKey, "");
            }
            if (AppPrefs.isNetworkAvailable(WelcomeActivity.this)) {
                try {
                    String androidId = AppPrefs.getInstance(WelcomeActivity.this)
                            .getString(WelcomeActivity.this, Constants.androidIdKey, "");
                    String storeId = AppPrefs.getInstance(WelcomeActivity.this)
                            .getString(WelcomeActivity.this, ParamKey.StoreID.name(), "");
                    io.socket.client.IO.Options options = new io.socket.client.IO.Options();
                    Logger.debug("scan android id", androidId);
                    // The id is added as a query parameter. For example, id "abc" gives socketUrl
                    // + "?RequestUniqueID=abc".
                    SocketManager.SocketOptionsBuilder builder = new SocketManager.SocketOptionsBuilder(ApiConfig.socketUrl + "?RequestUniqueID=" + androidId, options);
                    builder.setEvents(SocketEvents.connectedEvent);
                    builder.setListener(null);
                    SocketManager socketManager = builder.build();
                    // The emit happens only if the socket is already connected when build returns;
                    // otherwise no screen change is sent.
                    if (socketManager != null && socketManager.socket.connected())
                        socketManager.emitScreenChange("scanner", androidId, storeId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            initDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resolves the localised dialog texts, then needs READ_PHONE_STATE and a network. With both,
     * it shows the progress dialog, saves subscriberProductId and calls requestBypassScanner.
     * Without a network, it shows the Wi-Fi dialog built from the resolved texts.
     */
    public void startScanFlow() {
        try {
            if (stringResolver == null) {
                stringResolver = new StringResolver();
            }

            // If resolving fails, the texts keep their earlier values, so a first-run failure
            // leaves the dialog with null title, message and button.
            okText = stringResolver.resolve(getString(R.string.tagOk), this);
            wifiText = stringResolver.resolve(getString(R.string.taggowifi), this);
            noConnectionText = stringResolver.resolve(getString(R.string.tagnoconnection), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (ContextCompat.checkSelfPermission(WelcomeActivity.this,
                Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            if (AppPrefs.isNetworkAvailable(WelcomeActivity.this)) {
                showProgressDialog();
                prefsHelper.putString(getApplicationContext(), ParamKey.SubscriberProductID.name(), subscriberProductId);
                requestBypassScanner();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(WelcomeActivity.this);
                builder.setTitle(noConnectionText);
                builder.setMessage(wifiText);
                builder.setCancelable(false);
                builder.setPositiveButton(okText, (dialog, which) -> {
                    Intent intent = new Intent();
                    intent.setAction(android.provider.Settings.ACTION_WIFI_SETTINGS);
                    startActivityForResult(intent, REQUEST_WIFI_SETTINGS);
                });
                AlertDialog alert = builder.create();
                alert.show();
            }
        } else {
            // The grant comes back through onPermissionsGranted with REQUEST_PHONE_PERMISSION,
            // which calls this method again.
            requestPhonePermission();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        try {
            // Cap the system font scale at 1.0 so layouts keep their size
            Configuration conf = new Configuration(newBase.getResources().getConfiguration());
            // For example, a system scale of 1.3 is lowered to 1.0. A scale of 1 or below leaves
            // the configuration as it is, and no override is applied.
            if (conf.fontScale > 1) {
                conf.fontScale = 1;
                applyOverrideConfiguration(conf);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.attachBaseContext(newBase);
    }

    /**
     * Calls the bypass-scanner endpoint, and QrScannerSyncCallback gets the reply along with this
     * activity. An error while building the request is only printed.
     */
    final void requestBypassScanner() {
        try {
            new ApiRequest<>()
                    .execute(ApiClient.buildRetrofit(WelcomeActivity.this).create(APIInterface.class)
                            .bypassScanner(), WelcomeActivity.this, new QrScannerSyncCallback(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a StoreVerifyModel from the stored store, enterprise partner, subscriber product and
     * user ids, with its boolean argument fixed at false. A missing id goes in as an empty string.
     * VerifyCallback handles the reply.
     */
    public void verifyStore() {
        try {
            new ApiRequest<>()
                    .execute(ApiClient.buildRetrofit(this).create(APIInterface.class)
                            .verifyStore(new StoreVerifyModel(prefsHelper.getString(this, Constants.storeIdKey, ""),
                                            prefsHelper.getString(this, Constants.enterprisePartnerIdKey, ""),
                                            prefsHelper.getString(this, ParamKey.SubscriberProductID.name(), ""),
                                            false, prefsHelper.getString(this, Constants.userIdKey, "")))
                            , WelcomeActivity.this, new VerifyCallback(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fixed body for the app configuration call: the product code string and the OS name
     * "Android". Each call returns a new map.
     */
    private HashMap<String, Object> buildSubscriberParams() {
        HashMap<String, Object> params = new HashMap<>();
        try {
            params.put("SubscriberProductCode", "CDON");
            params.put("DeviceOS", "Android");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    final void fetchAppConfiguration() {
        try {
            // isBaseurl is saved as false before the request goes out, so it already reads false
            // while the reply is pending.
            prefsHelper.putBoolean(WelcomeActivity.this, "isBaseurl", false);
            new ApiRequest<>()
                    .execute(ApiClient.buildRetrofit(WelcomeActivity.this).create(APIInterface.class)
                            .getAppConfiguration(buildSubscriberParams()), WelcomeActivity.this, new AppConfigSyncCallback(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests a token with the fixed values given to GetTokenModel. TokenCallback handles the
     * response, and request-building errors are only printed.
     */
    final void requestToken() {
        try {
            new ApiRequest<>()
                    .execute(ApiClient.buildRetrofit(WelcomeActivity.this).create(APIInterface.class)
                                    .getToken(new GetTokenModel("CD",
                                            "CDON", "password")),
                            WelcomeActivity.this, new TokenCallback(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for the UDI of the stored subscriber product id, which is an empty string if none was
     * saved. UdiSyncCallback handles the reply.
     */
    final void fetchUdi() {
        try {
            new ApiRequest<>()
                    .execute(ApiClient.buildRetrofit(WelcomeActivity.this).create(APIInterface.class)
                            .getUDI(AppPrefs.getInstance(WelcomeActivity.this)
                                    .getString(WelcomeActivity.this, ParamKey.SubscriberProductID.name(), "")),
                            WelcomeActivity.this, new UdiSyncCallback(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts the code under the single key "Refcode" in a new map.
     */
    private HashMap<String, Object> buildRefCodeParams(String refCode) {
        HashMap<String, Object> params = new HashMap<>();
        try {
            params.put("Refcode", refCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * Sends the temporary reference code to the server. StoreSyncCallback gets both this activity
     * and the code, so the reply can be matched to the code that was checked.
     */
    private void checkRefCode(String refCode) {
        new ApiRequest<>()
                .execute(ApiClient.buildRetrofit(this).create(APIInterface.class)
                                .checkRefCode(buildRefCodeParams(refCode)),
                        this, new StoreSyncCallback(this, refCode));
    }
}
