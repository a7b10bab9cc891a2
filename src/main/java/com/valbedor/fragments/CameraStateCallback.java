package com.valbedor.fragments;

import android.hardware.camera2.CameraDevice;

import com.valbedor.utils.Logger;

/**
 * Hands camera open and close events to CameraCaptureFragment; cameraDevice is shared with the
 * owner and is set only in onOpened.
 */
class CameraStateCallback extends CameraDevice.StateCallback
{
    final CameraCaptureFragment owner;

    CameraStateCallback(CameraCaptureFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public void onDisconnected(CameraDevice camera)
    {
        try
        {
            // Closes the device but keeps the field set, unlike onError, which also nulls it.
            owner.cameraDevice.close();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(CameraDevice camera, int error)
    {
        if (null != owner.cameraDevice)
        {
            owner.cameraDevice.close();
            owner.cameraDevice = null;
        }
    }
    @Override
    public void onOpened(CameraDevice camera)
    {
        //This is called when the camera is open
        Logger.debug("AndroidCameraApi", "onOpened");
        owner.cameraDevice = camera;
        // The preview session needs cameraDevice, so the field is set before this call.
        owner.createPreviewSession();
    }
}
