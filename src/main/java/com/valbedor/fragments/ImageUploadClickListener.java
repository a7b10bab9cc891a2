/*
 * Makes the upload button send the captured photo to the camera fragment's handleImage. It then
 * disables the button for one second to stop repeat uploads.
 */
package com.valbedor.fragments;

import android.net.Uri;
import android.view.View;

import java.io.File;

class ImageUploadClickListener implements View.OnClickListener {
    final CameraTestFragment fragment;

    ImageUploadClickListener(CameraTestFragment cameraTestFragment) {
        this.fragment = cameraTestFragment;
    }

    @Override
    public void onClick(View v) {
        // Without a photo file the click does nothing and the button stays enabled.
        if (this.fragment.photoFile != null) {
            this.fragment.uploadButton.setEnabled(false);
            this.fragment.handleImage(Uri.fromFile(new File(this.fragment.photoFile.getAbsolutePath())), true);
            // After 1000 ms, ReenableButtonRunnable enables the button again through this
            // listener's fragment reference.
            this.fragment.uploadButton.postDelayed(new ReenableButtonRunnable(this), 1000);
        }
    }
}
