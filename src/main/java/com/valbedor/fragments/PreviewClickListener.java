/*
 * Opens a preview of the photo file saved by the camera test fragment when the preview button is
 * clicked; before a photo exists, a click does nothing.
 */
package com.valbedor.fragments;

import android.net.Uri;
import android.view.View;

import java.io.File;

class PreviewClickListener implements View.OnClickListener {
    final CameraTestFragment fragment;

    PreviewClickListener(CameraTestFragment cameraTestFragment) {
        this.fragment = cameraTestFragment;
    }

    @Override
    public void onClick(View v) {
        if (this.fragment.photoFile != null) {
            // The button is disabled while the preview opens, and a ReenableDelayedRunnable is
            // posted to the same button to run 1000 ms later.
            this.fragment.previewButton.setEnabled(false);
            this.fragment.showPreview(Uri.fromFile(new File(this.fragment.photoFile.getAbsolutePath())), false);
            this.fragment.previewButton.postDelayed(new ReenableDelayedRunnable(this), 1000);
        }
    }
}
