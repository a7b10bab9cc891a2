/*
 * Hosts the device-check flow on a chat-enabled base activity: it sets up the toolbar, a locked
 * drawer and the chat bottom sheet, then shows a VerifyFragment built from the stored partner and
 * QR code IDs and the intent's IsEncrypted flag. Later screens share the container and set titles
 * through this activity. Form results go to the container fragment, and a new QR scan restarts the
 * activity. Back presses close an open chat first; otherwise they go to whatever fragment the
 * container holds.
 */
package com.valbedor.activities;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import app.chat.BaseChatActivity;
import app.config.Constants;

import com.valbedor.fragments.BaseBackFragment;
import com.valbedor.fragments.LandingFragment;
import com.valbedor.fragments.NoPriceFragment;
import com.valbedor.fragments.NotTradableFragment;
import com.valbedor.fragments.ShippingMethodFragment;
import com.valbedor.fragments.TradeInEstimateFragment;
import com.valbedor.fragments.VerifyFragment;
import com.valbedor.fragments.WrongScreenFragment;
import com.valbedor.testing_profiles.ui.fragment.CustomerInformationFragment;
import com.valbedor.testing_profiles.ui.fragment.DeclarationFragment;
import com.valbedor.testing_profiles.ui.fragment.RecieptInformationScreenFragment;
import com.valbedor.utils.AppPrefs;
import com.valbedor_demo_v3.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.navigation.NavigationView;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

public class CheckingDeviceActivity extends BaseChatActivity {
    public androidx.drawerlayout.widget.DrawerLayout drawerLayout;
    NavigationView navigationView;
    private Toolbar toolbar;
    private FrameLayout contentContainer;
    private TextView titleText;
    private String enterprisePartnerId;
    private String qrCodeId;
    /**
     * Stays false unless the launching intent carries IsEncrypted; it is passed on to
     * VerifyFragment.
     */
    private boolean isEncrypted = false;

    /**
     * Installs the toolbar as the action bar with an up arrow and an empty built-in title, since
     * the visible title is titleText.
     */
    private void setupToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        titleText.setText(getResources().getString(R.string.DASHBOARD));
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_checking_device);
        toolbar = findViewById(R.id.toolbar);
        contentContainer = findViewById(R.id.container);
        titleText = findViewById(R.id.title);
        titleText.setText(R.string.checking_device);
        navigationView = findViewById(R.id.navigation);
        drawerLayout = findViewById(R.id.drawer_layout);
        drawerLayout.setDrawerLockMode(androidx.drawerlayout.widget.DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        // sheetView, touchArea and overlay are not declared here, so they are inherited from
        // BaseChatActivity; they are assigned before configureChat is called.
        sheetView = findViewById(R.id.chat_bottom_sheet);
        touchArea = findViewById(R.id.clickeble_chat_layout);
        overlay = findViewById(R.id.bg);
        configureChat(false,CheckingDeviceActivity.this,false);

        try {
            if (getIntent().hasExtra("IsEncrypted")) {
                isEncrypted = getIntent().getBooleanExtra("IsEncrypted", false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Missing IDs come back as empty strings and are still passed on; the QR code ID goes
            // in under storeIdKey.
            enterprisePartnerId = AppPrefs.getInstance(this).getString(this, Constants.enterprisePartnerIdKey, "");
            qrCodeId = AppPrefs.getInstance(this).getString(this, "QrCodeID", "");
            Bundle bundle = new Bundle();
            bundle.putString(Constants.enterprisePartnerIdKey, enterprisePartnerId);
            bundle.putString(Constants.storeIdKey, qrCodeId);
            bundle.putBoolean("IsEncrypted", isEncrypted);
            androidx.fragment.app.Fragment fragment = new VerifyFragment();
            fragment.setArguments(bundle);
            showFragment(R.id.container, fragment, "Verify", false);
        } catch (Exception e) {
            // Any exception while reading prefs or showing VerifyFragment ends up here and is
            // reported as a WrongQRCode toast.
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.WrongQRCode), Toast.LENGTH_LONG).show();
        }
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        try {
            // Caps the font scale at 1.0 on a copy of the incoming configuration, overriding only
            // when the user's scale is larger: 1.3 becomes 1.0, while 0.85 is left as is.
            Configuration configuration = new Configuration(newBase.getResources().getConfiguration());
            if (configuration.fontScale > 1.0) {
                configuration.fontScale = (float) 1.0;
                applyOverrideConfiguration(configuration);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The override is applied before the base context is attached, because ContextThemeWrapper
        // rejects it once resources have been loaded.
        super.attachBaseContext(newBase);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    /**
     * Does nothing until initView has found the title view.
     */
    public void setTitleText(String title) {
        if (titleText != null)
            titleText.setText(title);
    }

    /**
     * Sets the given title over the DASHBOARD text that setupToolbar writes and relocks the
     * drawer; it does nothing before titleText exists.
     */
    public void setTitleAndLockDrawer(String title) {
        if (titleText != null) {
            setupToolbar();
            titleText.setText(title);
            drawerLayout.setDrawerLockMode(androidx.drawerlayout.widget.DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Both form request codes go to the fragment in the container, and only when it is a
            // CustomerInformationFragment.
            switch (requestCode) {
                // The result is handed on by calling the container fragment's onActivityResult
                // directly with the same codes and data.
                case 1001:
                    androidx.fragment.app.Fragment fragmentCustomerInformation = getSupportFragmentManager().findFragmentById(R.id.container);
                    if (fragmentCustomerInformation instanceof CustomerInformationFragment) {
                        fragmentCustomerInformation.onActivityResult(requestCode, resultCode, data);
                    }
                    break;
                case 2002:
                    androidx.fragment.app.Fragment fragmentRecieptInformation = getSupportFragmentManager().findFragmentById(R.id.container);
                    if (fragmentRecieptInformation instanceof CustomerInformationFragment) {
                        fragmentRecieptInformation.onActivityResult(requestCode, resultCode, data);
                    }
                    break;
                case IntentIntegrator.REQUEST_CODE:
                    // Scan again after a failed check: the scanned store is checked anew, as from
                    // LandingActivity.
                    IntentResult scan = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
                    // A cancelled scan has null contents and leaves this screen unchanged.
                    // Otherwise the new QR code ID is saved under the key initView reads, and the
                    // activity replaces itself so VerifyFragment runs again with it.
                    if (scan != null && scan.getContents() != null) {
                        AppPrefs.getInstance(this).putString(this, "QrCodeID", scan.getContents());
                        startActivity(new Intent(this, CheckingDeviceActivity.class));
                        finish();
                    }
                    break;
            }
        } catch (Exception e) {
            // Failures while forwarding the result are ignored
        }
    }

    @Override
    public void onBackPressed() {
        // An open chat sheet takes the back press first, and the container fragment is not told
        // about it.
        if (sheetBehavior != null && sheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            hideChat();
            hideKeyboard();
        } else {
            // The first four checks are separate ifs, so a fragment matching several of those
            // types gets each handler, while the else-if chain after them picks at most one.
            // super.onBackPressed is never called, so a fragment matching no type leaves back with
            // no effect.
            androidx.fragment.app.Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
            if (fragment instanceof VerifyFragment) {
                ((VerifyFragment) fragment).onBackPressed();
            }
            if (fragment instanceof NotTradableFragment) {
                ((NotTradableFragment) fragment).returnToWelcome();
            }
            if (fragment instanceof LandingFragment) {
                ((LandingFragment) fragment).startScan();
            }
            if (fragment instanceof BaseBackFragment) {
                ((BaseBackFragment) fragment).handleBack();
            }
            if (fragment instanceof TradeInEstimateFragment) {
                ((TradeInEstimateFragment) fragment).logout();
            } else if (fragment instanceof DeclarationFragment) {
                ((DeclarationFragment) fragment).handleBack();
            } else if (fragment instanceof ShippingMethodFragment) {
                ((ShippingMethodFragment) fragment).goBack();
            } else if (fragment instanceof RecieptInformationScreenFragment) {
                ((RecieptInformationScreenFragment) fragment).handleBack();
            } else if (fragment instanceof NoPriceFragment) {
                ((NoPriceFragment) fragment).openDeviceSettings();
            } else if (fragment instanceof WrongScreenFragment || fragment instanceof CustomerInformationFragment) {
                // These two screens are simply removed from the container by their ID.
                removeFragment(fragment.getId());
            }
        }
    }
}
