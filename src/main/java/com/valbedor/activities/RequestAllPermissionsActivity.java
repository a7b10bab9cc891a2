/*
 * Shows five permissions, each with an icon and a localized description, and requests them.
 * initView sets the layout, localized strings, chat sheet, preferences and theme color, then marks
 * the registry's permissions as required. initData adds the header fragment, builds the list
 * models from the label fields and wires the button. handleRequestAllClick requests permissions if
 * they are not held. If they are held, it finishes with RESULT_OK when all are granted and
 * otherwise shows a non-cancelable dialog; onPermissionsGranted applies the same final check.
 */
package com.valbedor.activities;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.device.hardware.bluetooth.helper.BluetoothHelper;
import app.adapters.PermissionAdapter;
import app.config.PermissionRegistry;
import app.config.ScreenId;
import app.config.AppSettings;
import app.language.data.repository.StringResolver;

import com.valbedor.fragments.HeaderFragment;
import com.valbedor.models.DiagnosticListPojo;
import com.valbedor.models.RequestPermissionModel;
import com.valbedor.utils.AppPrefs;
import com.valbedor_demo_v3.R;

import java.util.ArrayList;

public class RequestAllPermissionsActivity extends BasePermissionActivity {

    /**
     * Parallel to permissionIcons: index i of the names, descriptions and icons describes the same
     * permission.
     */
    String[] permissionNames, permissionDescriptions;

    ArrayList<RequestPermissionModel> permissionModels;

    PermissionAdapter permissionsAdapter;

    /**
     * Its length drives the model loop in initData, so the name and description arrays need at
     * least as many entries.
     */
    int[] permissionIcons;
    RecyclerView permissionsList;
    String[] permissionNames_orignal;
    RelativeLayout descLayout;
    StringResolver stringResolver;

    AppPrefs appPrefs;
    BluetoothAdapter bluetoothAdapter;
    Button requestButton;
    FrameLayout containerLayout;
    public final int minSdkVersion = 23;
    boolean permissionRequested = false;
    /**
     * Request code passed with every request made by requestPermissions.
     */
    private int permissionRequestCode = 111;
    private ArrayList<DiagnosticListPojo> diagnosticList;


    String okText, goWifiText, noConnectionText;
    private BluetoothHelper bluetoothHelper;
    String cameraLabel;
    String locationLabel;
    String micLabel;
    String bluetoothLabel;
    String storageLabel;
    String phoneLabel;

    String phonePermissionMsg;
    String cameraPermissionMsg;
    String micPermissionMsg;
    String storagePermissionMsg;
    String bluetoothPermissionMsg;


    public BroadcastReceiver bluetoothReceiver = new BluetoothStateReceiver(this);

    @Override
    protected void initView(Bundle savedInstanceState) {

        // An exception at any step ends the rest of this setup without logging, so the steps after
        // it, including markPermissionsRequired, do not run.
        try {
            setContentView(R.layout.activity_request_all_permissions);
            // Fills the label and message fields that initData puts into the list models, plus the
            // texts used by the dialogs.
            loadLocalizedStrings();
            sheetView = findViewById(R.id.chat_bottom_sheet);
            touchArea = findViewById(R.id.clickeble_chat_layout);
            overlay = findViewById(R.id.bg);
            configureChat(false, this, false);
            // Read from the launching intent's "jsonArray" extra; the cast expects an ArrayList of
            // DiagnosticListPojo, and the result is null if the extra is absent.
            diagnosticList = (ArrayList<DiagnosticListPojo>) getIntent().getSerializableExtra("jsonArray");
            appPrefs = AppPrefs.getInstance(this);
            containerLayout = findViewById(R.id.container);
            descLayout = findViewById(R.id.reqst_desc);
            bluetoothHelper = new BluetoothHelper(this);
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            // One parsed color is passed for all five AppSettings slots.
            int themeColor = Color.parseColor("#676BA0");
            AppSettings.setState(themeColor, themeColor, themeColor, themeColor, themeColor);

            markPermissionsRequired();
        } catch (Exception e) {
        }

    }

    /**
     * Caps the font scale at 1.0: a system scale of 1.3 becomes 1.0, while 0.85 or 1.0 is left
     * alone and no override is applied. applyOverrideConfiguration only works before the resources
     * are created, hence its place before super.attachBaseContext.
     */
    protected void attachBaseContext(Context base) {
        try {
            Configuration override = new Configuration(base.getResources().getConfiguration());
            if (override.fontScale > 1.0) {
                override.fontScale = 1.0f;
                applyOverrideConfiguration(override);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.attachBaseContext(base);
    }


    @Override
    protected void initData(Bundle savedInstanceState) {

        // The header gets SHOULDHIDE set to true; onResume later makes it visible and sets its
        // title.
        androidx.fragment.app.Fragment headerFragment = new HeaderFragment();
        Bundle args = new Bundle();
        args.putBoolean("SHOULDHIDE", true);

        headerFragment.setArguments(args);
        replaceFragment(R.id.headerContainer, headerFragment, ScreenId.HEADER_FRAGMENT.name(), false);


        // The order is phone, camera, microphone, storage, Bluetooth, matching the descriptions
        // and icons below.
        permissionNames = new String[]{phoneLabel, cameraLabel, micLabel, storageLabel, bluetoothLabel};

        permissionDescriptions = new String[]{phonePermissionMsg, cameraPermissionMsg, micPermissionMsg, storagePermissionMsg, bluetoothPermissionMsg};

        permissionIcons = new int[]{R.drawable.ic_call_permscrn, R.drawable.ic_camera_svg, R.drawable.ic_mic_blue_svg_128, R.drawable.ic_gallery, R.drawable.ic_bluetooth2};

        permissionNames_orignal = new String[0];

        permissionModels = new ArrayList<>();

        // Builds one model per icon; for i = 1 the model pairs the camera icon with cameraLabel
        // and cameraPermissionMsg.
        for (int i = 0; i < permissionIcons.length; i++) {
            RequestPermissionModel pojo = new RequestPermissionModel();
            pojo.setImg(permissionIcons[i]);
            pojo.setName(permissionNames[i]);
            pojo.setDescription(permissionDescriptions[i]);
            permissionModels.add(pojo);
        }

        permissionsList = findViewById(R.id.permissionsrcv);

        // A failure in adapter setup is printed and does not stop the button wiring below.
        try {
            permissionsList.setLayoutManager(new LinearLayoutManager(this));
            permissionsAdapter = new PermissionAdapter(permissionModels, this);
            permissionsList.setAdapter(permissionsAdapter);

        } catch (Exception e) {
            e.printStackTrace();
        }

        requestButton = findViewById(R.id.rqstBtn);

        // Reads the same extra again, replacing the list read in initView.
        diagnosticList = (ArrayList<DiagnosticListPojo>) getIntent().getSerializableExtra("jsonArray");


        requestButton.setOnClickListener(new DebouncedClickListener(this));


    }


    @Override
    protected void onPermissionsDenied(int requestCode) {
    }

    @Override
    protected void onPermissionsGranted(int requestCode) {
        // The screen finishes with RESULT_OK only if all permissions are in fact
        // granted; otherwise a non-cancelable dialog is shown.
        if (AppPrefs.hasAllPermissions(this)) {
            setResult(RESULT_OK, new Intent());
            finish();
        } else {
            // The dialog uses the no-connection title and Wi-Fi message. Back presses and outside
            // taps cannot dismiss it, so it closes only through its button.
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
            builder.setTitle(noConnectionText);
            builder.setMessage(goWifiText);
            builder.setCancelable(false);
            builder.setPositiveButton(okText, new WifiSettingsClickListener(this));
            builder.create().show();
        }
    }


    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called; back handling is left to AppPrefs.handleBackPress,
        // and any exception from it is printed.
        try {
            AppPrefs.getInstance(this).handleBackPress(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The resolver is created on demand. If the header fragment is not found yet, the title
        // update is simply skipped.
        if (stringResolver == null) {
            stringResolver = new StringResolver();
        }
        String permissionTitle = stringResolver.resolve(getString(R.string.tagPermissionsRequired), this);
        HeaderFragment headerFragment = (HeaderFragment) findFragmentById(R.id.headerContainer);

        if (headerFragment != null) {
            headerFragment.setHeaderVisible(true);
            headerFragment.setTitle(permissionTitle, RequestAllPermissionsActivity.class.getName());

        }

    }


    /**
     * Reports whether the permissions are already held; it returns false on any exception.
     */
    public boolean permissionsHeld() {
        try {
            // Refreshes appPrefs, which requestPermissions then reads; handleRequestAllClick
            // always calls this first.
            appPrefs = AppPrefs.getInstance(this);
            return appPrefs.hasPermissions(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Requests the permissions in appPrefs.permission with permissionRequestCode, so appPrefs must
     * already be set.
     */
    public void requestPermissions() {
        ActivityCompat.requestPermissions(this, appPrefs.permission, permissionRequestCode);
    }

    /** Flags every permission listed in the registry as mandatory in its state map. */
    public void markPermissionsRequired() {
        // OPTIONAL_PERMISSIONS may have been replaced by AppConfigSyncCallback from the synced
        // MandatoryPermission value; a repeated name just sets the same entry to true again.
        for (int i = 0; i < PermissionRegistry.OPTIONAL_PERMISSIONS.length; i++) {
            PermissionRegistry.getPermissionStates().put(PermissionRegistry.OPTIONAL_PERMISSIONS[i], true);
        }
    }


    /**
     * There are two checks. If hasPermissions is false, the permissions are requested. If it is
     * true but the static hasAllPermissions is false, the dialog is shown. Only when both pass
     * does the screen finish with RESULT_OK.
     */
    public void handleRequestAllClick() {

        if (permissionsHeld()) {

            if (AppPrefs.hasAllPermissions(this)) {
                setResult(RESULT_OK, new Intent());
                finish();
            } else {
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
                builder.setTitle(noConnectionText);
                builder.setMessage(goWifiText);
                builder.setCancelable(false);
                // Uses WifiSettingsDialogClickListener, whereas onPermissionsGranted uses
                // WifiSettingsClickListener.
                builder.setPositiveButton(okText, new WifiSettingsDialogClickListener(this));
                builder.create().show();
            }

        } else {
            requestPermissions();

        }

    }

    public void loadLocalizedStrings() {
        // Each text resource is passed through StringResolver with this activity as context; the
        // resolver is created on first use.
        if (stringResolver == null) {
            stringResolver = new StringResolver();
        }

        cameraLabel = stringResolver.resolve(getString(R.string.tagCamera), this);
        locationLabel = stringResolver.resolve(getString(R.string.tagLocation), this);
        micLabel = stringResolver.resolve(getString(R.string.tagMicrophone), this);
        bluetoothLabel = stringResolver.resolve(getString(R.string.tagBluetooth), this);
        storageLabel = stringResolver.resolve(getString(R.string.tagStorage), this);
        phoneLabel=stringResolver.resolve(getString(R.string.tagPhone), this);
        phonePermissionMsg = stringResolver.resolve(getString(R.string.tagphone_permission_msg), this);
        cameraPermissionMsg = stringResolver.resolve(getString(R.string.tagcamera_permission_msg), this);
        micPermissionMsg = stringResolver.resolve(getString(R.string.tagMicPermission), this);
        storagePermissionMsg = stringResolver.resolve(getString(R.string.tagstorage_permission_msg), this);
        bluetoothPermissionMsg = stringResolver.resolve(getString(R.string.tagbluetooth_permission_msg), this);

        okText = stringResolver.resolve(getString(R.string.tagOk), this);
        // These texts are used by both non-cancelable dialogs in this class.
        goWifiText = stringResolver.resolve(getString(R.string.taggowifi), this);
        noConnectionText = stringResolver.resolve(getString(R.string.tagnoconnection), this);


    }


}
