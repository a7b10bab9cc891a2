/*
 * Click handler that starts the camera on a MainScreen when camera permission is already held, and
 * otherwise asks for it with request code 201. It clears the shared scanRequested flag first. Any
 * exception along the way is only printed.
 */
package com.valbedor.activities;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.config.Constants;

class CameraPermissionClickListener implements View.OnClickListener {
    final MainScreen screen;

    CameraPermissionClickListener(MainScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        try {
            Constants.scanRequested = false;
            if (ContextCompat.
                    checkSelfPermission(screen, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                screen.startCamera();
            } else {
                ActivityCompat.
                        requestPermissions(screen, new String[]{Manifest.permission.CAMERA}, 201);
                // requestPermissions returns before the user answers. This recheck succeeds only
                // if the permission is already granted by then; otherwise the answer reaches the
                // activity's permission result callback under code 201.
                if (ContextCompat.
                        checkSelfPermission(screen, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    screen.startCamera();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
