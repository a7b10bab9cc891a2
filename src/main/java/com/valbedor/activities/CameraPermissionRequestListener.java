/*
 * Dialog button handler that asks for camera permission again on the MainScreen. It uses request
 * code 201, the same code the camera button uses, so both requests share one result path.
 */
package com.valbedor.activities;

import android.Manifest;
import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

class CameraPermissionRequestListener implements DialogInterface.OnClickListener {
        final MainScreen screen;

        CameraPermissionRequestListener(MainScreen screen) {
            this.screen = screen;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            ActivityCompat.requestPermissions(screen, new String[]{Manifest.permission.CAMERA}, 201);
        }
    }
