/*
 * Main dashboard activity: it lays out a toolbar, a fragment container, a drawer held locked
 * closed and the chat bottom sheet inherited from BaseChatActivity, then shows LandingFragment. On
 * creation it asks for READ_PHONE_STATE where runtime permissions exist and reports the outcome
 * through PermissionChecker.applyPhoneStatePermission. After sending the request it calls
 * PermissionChecker.prepare and then setup. Activity results go to CustomerInformationFragment or,
 * for a QR scan, to the device check. Back closes an expanded chat, asks before exiting from the
 * dashboard, and from any other screen returns to the dashboard.
 */
package com.valbedor.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import app.callback.IntentCallback;
import app.chat.BaseChatActivity;
import app.language.data.repository.StringResolver;

import com.valbedor.fragments.LandingFragment;
import com.valbedor.fragments.NotTradableFragment;
import com.valbedor.fragments.PermissionChecker;
import com.valbedor.testing_profiles.ui.fragment.CustomerInformationFragment;
import com.valbedor.utils.AppPrefs;
import com.valbedor_demo_v3.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.navigation.NavigationView;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

public class LandingActivity extends BaseChatActivity implements IntentCallback {
    Toolbar toolbar;
    FrameLayout container;
    NavigationView navigation;
    NavigationView drawerNavigation;
    public DrawerLayout drawerLayout;
    public androidx.appcompat.app.ActionBarDrawerToggle drawerToggle;
    /**
     * Matched in onRequestPermissionsResult. A final int field set to a constant counts as a
     * constant expression, which lets it serve as a switch case label.
     */
    public final int phonePermissionRequestCode = 504;
    public TextView title;

    public boolean chatVisible = false;

    /**
     * On API 23 and up it requests READ_PHONE_STATE when it is not yet held, and the answer comes
     * back in onRequestPermissionsResult. When the permission is already held, or below API 23
     * where permissions are granted at install, PermissionChecker is told right away that it is
     * granted. Any exception is swallowed.
     */
    private void requestPhonePermission() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE},
                            phonePermissionRequestCode);
                } else {
                    PermissionChecker.applyPhoneStatePermission(true, AppPrefs.getInstance(this), this.getApplicationContext(), this);
                }
            } else {
                PermissionChecker.applyPhoneStatePermission(true, AppPrefs.getInstance(this), this.getApplicationContext(), this);
            }
        } catch (Exception e) {
        }

    }

    /**
     * Uses toolbar and title, so it must run after the findViewById calls in onCreate. It saves
     * the dashboard title and LandingFragment's class name as the current screen. The instance
     * created here only supplies that class name; the fragment shown is a second instance.
     */
    private void initDashboard() {
        setSupportActionBar(toolbar);
        // The action bar is not null here because setSupportActionBar has just been given the
        // toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");


        String mTitle = getResources().getString(R.string.DASHBOARD);
        title.setText(mTitle);
        LandingFragment contentFragment = new LandingFragment();
        showFragment(R.id.container, new LandingFragment(), "Landing", false);

        String className = contentFragment.getClass().getName();
        AppPrefs.getInstance(this).saveCurrentScreen(mTitle, className);

    }

    @Override
    public void onIntent(Intent intent) {

    }


    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    /**
     * Caps the system font scale at 1.0, so a scale of 1.3 becomes 1.0 while 0.85 passes through
     * unchanged. The override is applied before super.attachBaseContext, because
     * applyOverrideConfiguration is only accepted before the resources are first used. A failure
     * is logged, and the activity attaches with the unchanged configuration.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        try {
            Configuration config = new Configuration(newBase.getResources().getConfiguration());
            if (config.fontScale > 1.0) {
                config.fontScale = (float) 1.0;
                applyOverrideConfiguration(config);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.attachBaseContext(newBase);
    }


    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for request codes 1001 and 2002 go to CustomerInformationFragment only when it
        // is the current fragment; a QR scan's result goes to the device check.
        switch (requestCode) {
            case 1001:
                try {
                    // Looks up whichever fragment is in the container now, so a result that
                    // arrives while another screen is showing is dropped.
                    androidx.fragment.app.Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
                    if (fragment instanceof CustomerInformationFragment) {
                        fragment.onActivityResult(requestCode, resultCode, data);
                    }

                } catch (Exception e) {

                }
                break;
            case 2002:

                try {
                    androidx.fragment.app.Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
                    if (fragment instanceof CustomerInformationFragment) {
                        fragment.onActivityResult(requestCode, resultCode, data);
                    }
                } catch (Exception e) {

                }
                break;
            case IntentIntegrator.REQUEST_CODE:
                // The scanned QR code names the store: the device check looks it up by QrCodeID. A
                // cancelled scan has no contents and changes nothing.
                IntentResult scan = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
                if (scan != null && scan.getContents() != null) {
                    // The same key that StoreSyncCallback fills with the store ID.
                    AppPrefs.getInstance(this).putString(this, "QrCodeID", scan.getContents());
                    // Started on top of this activity, which stays on the back stack.
                    startActivity(new Intent(this, CheckingDeviceActivity.class));
                }
                break;
        }

    }

    @Override
    public void onBackPressed() {
        // sheetBehavior comes from BaseChatActivity. When it is null, or the sheet is in any state
        // other than expanded, back falls through to the fragment handling.
        if (sheetBehavior != null && sheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            hideChat();
            hideKeyboard();
        } else {

            StringResolver appLanguage = new StringResolver();
            String tagAlert = appLanguage.resolve(getString(R.string.tagAlert), this);
            String tagQuitApp = appLanguage.resolve(getString(R.string.tagquit_app), this);
            String tagYes = appLanguage.resolve(getString(R.string.tagYes), this);
            String tagNo = appLanguage.resolve(getString(R.string.tagNo), this);
            // On the dashboard or the not-tradable screen, back asks before leaving the app. On
            // any other screen it swaps the dashboard in instead of calling super.onBackPressed,
            // so the back stack is not popped.
            if ((getSupportFragmentManager().findFragmentById(R.id.container)) instanceof LandingFragment || (getSupportFragmentManager().findFragmentById(R.id.container)) instanceof NotTradableFragment) {
                AppPrefs.getInstance(this).showExitDialog(this);
            } else {
                // Here the title comes from the translation store, while initDashboard uses the
                // plain resource text.
                String mTitle = appLanguage.resolve(getString(R.string.tagDASHBOARD), this);
                title.setText(mTitle);

                showFragment(R.id.container, new LandingFragment(), "Landing", false);

                // Marks the first drawer item, where the drawer has one, as checked to match the
                // dashboard that is now shown.
                if (navigation.getMenu().size() > 0) {
                    navigation.getMenu().getItem(0).setChecked(true);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_landing);
        toolbar = findViewById(R.id.toolbar);
        container = findViewById(R.id.container);
        navigation = findViewById(R.id.navigation);
        drawerLayout = findViewById(R.id.drawer_layout);
        title = findViewById(R.id.title);
        // Needs toolbar and title assigned above; called any earlier, both would be null.
        initDashboard();

        // The inherited chat fields are filled in before configureChat is called.
        sheetView = findViewById(R.id.chat_bottom_sheet);
        touchArea = findViewById(R.id.clickeble_chat_layout);
        overlay = findViewById(R.id.bg);
        configureChat(false, this, false);

        // keep the drawer locked closed
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        // On API 23 and up without the permission, the request is sent and PermissionChecker hears
        // the outcome later. Otherwise it is told now that the permission is granted; unlike the
        // other calls, this one passes the activity itself rather than the application context.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                requestPhonePermission();
            } else {
                PermissionChecker.applyPhoneStatePermission(true, AppPrefs.getInstance(this), this, this);
            }
        } else {
            PermissionChecker.applyPhoneStatePermission(true, AppPrefs.getInstance(this), this, this);

        }
        // Runs right after the permission request is sent, without waiting for the user's answer.
        PermissionChecker.prepare(this);
        PermissionChecker.setup(AppPrefs.getInstance(this), this, this, this);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        try {
            androidx.fragment.app.Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);

            switch (requestCode) {
                case phonePermissionRequestCode:
                    // A denial reports false and a grant reports true, both with the application
                    // context.
                    if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                        PermissionChecker.applyPhoneStatePermission(false, AppPrefs.getInstance(LandingActivity.this), LandingActivity.this.getApplicationContext(), LandingActivity.this);
                    } else {
                        PermissionChecker.applyPhoneStatePermission(true, AppPrefs.getInstance(LandingActivity.this), LandingActivity.this.getApplicationContext(), LandingActivity.this);
                    }
                    break;

                default:
                    super.onRequestPermissionsResult(requestCode, permissions, grantResults);

            }
        } catch (Exception e) {

        }

    }
}
