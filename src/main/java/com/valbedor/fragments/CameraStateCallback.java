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
            // Closes the device it was told of, which onOpened may not have stored yet, and drops
            // the field as onError does.
            camera.close();
            owner.cameraDevice = null;
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(CameraDevice camera, int error)
    {
        // The device that failed is closed even when it failed before onOpened stored it.
        camera.close();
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
