package com.valbedor.activities;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import app.language.data.repository.StringResolver;

import com.valbedor.utils.AppPrefs;
import com.valbedor_demo_v3.R;

/**
 * Home screen with two buttons: the camera button opens the QR scanner once camera permission is
 * held (request 201), the tests button opens MainActivity in the default theme.
 */
public class MainScreen extends AppCompatActivity {
    ThemePrefs themePrefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_screen);
        themePrefs = new ThemePrefs(this);
        findViewById(R.id.cameraBT).setOnClickListener(new CameraPermissionClickListener(this));
        findViewById(R.id.testsBT).setOnClickListener(new OpenMainClickListener(this));
    }

    void startCamera() {
        // AppPrefs opens the scanner; this is reached once camera permission is granted.
        AppPrefs.getInstance(this).startScanner(this);
    }

    /**
     * A granted camera permission starts the camera. A refusal is explained in a dialog that asks
     * again while the system still lets the app ask, and otherwise only closes.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request 201 is the camera request; all other codes are left to super.
        if (requestCode != 201) {
            return;
        }
        // An empty grantResults, from an interrupted request, counts as a refusal.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startCamera();
            return;
        }
        StringResolver strings = new StringResolver();
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setMessage(strings.resolve(getString(R.string.tagcamera_permission_msg), this));
        // True while the system would still show the prompt. It is false after the user picks
        // "don't ask again", when a new request would be refused silently.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
            builder.setPositiveButton(strings.resolve(getString(R.string.tagOk), this), new CameraPermissionRequestListener(this));
            builder.setNegativeButton(strings.resolve(getString(R.string.tagNo), this), new CancelDialogClickListener(this));
        } else {
            // This branch only closes the dialog, because asking again would show no prompt.
            builder.setPositiveButton(strings.resolve(getString(R.string.tagOk), this), new DismissDialogClickListener(this));
        }
        builder.show();
    }
}
