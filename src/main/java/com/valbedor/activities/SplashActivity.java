package com.valbedor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.valbedor_demo_v3.R;

import java.io.File;

import io.branch.referral.Branch;

/**
 * Launcher screen: hands the launching link to Branch, whose callback stores a referral code and
 * calls continueLaunch; the next screen opens after a short delay.
 */
public class SplashActivity extends AppCompatActivity {

    static final long SPLASH_DELAY_MS = 1500;

    /**
     * Where an su binary stands on a rooted device.
     */
    static String[] suPaths = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/su",
            "/system/sd/xbin/su", "/system/bin/failsafe/su", "/data/local/su", "/data/local/bin/su",
            "/data/local/xbin/su", "/su/bin/su"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Passes the launching link's data together with the callback; openNextScreen runs only
        // after continueLaunch has been called.
        Branch.getInstance().initSession(new BranchLinkCallback(this), getIntent().getData(), this);
    }

    void continueLaunch() {
        // Posted to the main looper, so SplashRunnable runs on the UI thread whichever thread
        // calls this. It runs SPLASH_DELAY_MS (1500 ms) later.
        new Handler(Looper.getMainLooper()).postDelayed(new SplashRunnable(this), SPLASH_DELAY_MS);
    }

    /**
     * A rooted device gets the root screen; any other goes on to the language choice.
     */
    void openNextScreen() {
        Class<?> next = isRooted() ? RootActivity.class : SelectLanguageActivity.class;
        startActivity(new Intent(this, next));
        // Finishing keeps Back from returning to the splash.
        finish();
    }

    /**
     * True as soon as any listed path exists, whatever the file's permissions.
     */
    static boolean isRooted() {
        for (String path : suPaths) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
