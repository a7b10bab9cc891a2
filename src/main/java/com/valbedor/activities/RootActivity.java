/*
 * Shows the root-verification screen: a header fragment, whose title is resolved in onResume, and
 * a finish button. The BasePermissionActivity hooks initView and initData and the two permission
 * callbacks are left empty, so all setup happens in onCreate and onResume. As in
 * RequestAllPermissionsActivity, the font scale is capped at 1.0 and back presses go to
 * AppPrefs.handleBackPress.
 */
package com.valbedor.activities;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

import app.config.ScreenId;
import app.language.data.repository.StringResolver;

import com.valbedor.customViews.CustomButton;
import com.valbedor.fragments.HeaderFragment;
import com.valbedor.utils.AppPrefs;
import com.valbedor_demo_v3.R;

public class RootActivity extends BasePermissionActivity {

    StringResolver stringResolver;
    CustomButton finishButton;

    @Override
    protected void initView(Bundle savedInstanceState) {


    }

    /**
     * A font scale above 1.0, such as 1.3, is replaced by 1.0; smaller scales keep the system
     * configuration unchanged.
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

    }




    @Override
    protected void onPermissionsDenied(int requestCode) {

    }

    @Override
    protected void onPermissionsGranted(int requestCode) {

    }


    @Override
    public void onBackPressed() {
        try {
            // Back handling is delegated here instead of calling super.onBackPressed.
            AppPrefs.getInstance(this).handleBackPress(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_root);
        finishButton = findViewById(R.id.txt_finish);
        androidx.fragment.app.Fragment headerFragment = new HeaderFragment();
        Bundle args = new Bundle();
        // The argument key is the text of the RootVerifier string resource, set to true.
        args.putBoolean(getResources().getString(R.string.RootVerifier), true);
        headerFragment.setArguments(args);
        replaceFragment(R.id.headerContainer, headerFragment, ScreenId.HEADER_FRAGMENT.name(), false);
        finishButton.setOnClickListener(new FinishAffinityClickListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The resolver is created on the first resume and reused afterwards.
        if(stringResolver==null)
            stringResolver = new StringResolver();
        String rootVerifyMessage = stringResolver.resolve(getString(R.string.tagRootVerifier), this);
        HeaderFragment headerFragment = (HeaderFragment) findFragmentById(R.id.headerContainer);
        // If the header is not found yet, the title and visibility updates are skipped; on this
        // screen the back button is hidden.
        if (headerFragment != null) {
            headerFragment.setBackButtonVisible(false);
            headerFragment.setHeaderVisible(true);
            headerFragment.setTitle(rootVerifyMessage,RootActivity.class.getName());

        }
    }


}
