/*
 * Waits for the preview texture to become available and then opens the fragment's currently
 * selected camera on it; size changes and frame updates are ignored.
 */
package com.valbedor.fragments;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

class CameraSurfaceListener implements TextureView.SurfaceTextureListener {
    final CameraCaptureFragment fragment;

    CameraSurfaceListener(CameraCaptureFragment captureFragment) {
        fragment = captureFragment;
    }

    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i2) {
        fragment.openCamera(fragment.currentCameraId);
    }

    /**
     * Returning false tells the TextureView that the app will release the SurfaceTexture itself
     * rather than having it released here.
     */
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        return false;
    }

    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i2) {
    }

    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
