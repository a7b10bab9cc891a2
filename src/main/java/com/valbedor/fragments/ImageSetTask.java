/*
 * Shows a just-captured picture and stores it with the current camera's entry, moves on to the
 * next camera, and then enables the retake and next buttons.
 */
package com.valbedor.fragments;

import android.view.View;

import com.valbedor.utils.Logger;

class ImageSetTask implements Runnable {
    final CameraCaptureFragment fragment;

    ImageSetTask(CameraCaptureFragment captureFragment) {
        fragment = captureFragment;
    }

    @Override
    public void run() {
        Logger.log("AndroidCameraApi", "imageset");
        fragment.imagePreview.setVisibility(View.VISIBLE);
        fragment.imagePreview.setImageBitmap(fragment.previewBitmap);
        // Storing happens before switchToNextCamera so that the picture lands on the entry of the
        // camera that took it.
        fragment.cameraList.get(fragment.currentCameraIndex).setImage(fragment.previewBitmap);
        fragment.cameraList.get(fragment.currentCameraIndex).setFilePath(fragment.savedImageFile);
        fragment.acknowledgeView.setVisibility(View.GONE);
        fragment.switchToNextCamera();
        fragment.retakeButton.setEnabled(true);
        fragment.nextButton.setEnabled(true);
    }
}
