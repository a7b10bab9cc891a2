package com.valbedor.activities;

import android.app.AlertDialog;
import android.os.Bundle;

import com.valbedor_demo_v3.R;

import app.chat.BaseChatActivity;
import app.language.data.repository.StringResolver;

/**
 * Host of the camera test outside the test hub: it asks first, and OK opens CameraTestFragment
 * (CameraFragmentClickListener); both answers clear the debug flag.
 */
public class AutomatedTestActivity extends BaseChatActivity {

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_automated_test);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The camera test waits for the user's answer. The message is the resolved text of the
        // tagCamera string, not the raw resource.
        new AlertDialog.Builder(this)
                .setMessage(new StringResolver().resolve(getString(R.string.tagCamera), this))
                .setPositiveButton(android.R.string.ok, new CameraFragmentClickListener(this))
                .setNegativeButton(android.R.string.cancel, new DismissFlagClickListener(this))
                .show();
    }
}
