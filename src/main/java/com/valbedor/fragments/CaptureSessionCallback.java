/*
 * Session state callback that sends one capture once the camera session is configured. It uses the
 * request builder and capture callback given at construction, and delivers capture results on the
 * owning fragment's backgroundHandler.
 */
package com.valbedor.fragments;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;

class CaptureSessionCallback extends CameraCaptureSession.StateCallback {

    final CaptureRequest.Builder builder;
    final CameraCaptureSession.CaptureCallback callback;
    final CameraCaptureFragment owner;

    CaptureSessionCallback(CameraCaptureFragment fragment, CaptureRequest.Builder builder, CameraCaptureSession.CaptureCallback callback) {
        this.owner = fragment;
        this.builder = builder;
        this.callback = callback;
    }

    @Override
    public void onConfigured(CameraCaptureSession cameraCaptureSession) {
        try {
            // build() runs only here, so the request carries whatever the builder held when
            // configuration finished; this is a single capture, not a repeating request.
            cameraCaptureSession.capture(builder.build(), callback, owner.backgroundHandler);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConfigureFailed(CameraCaptureSession cameraCaptureSession) {
    }
}
