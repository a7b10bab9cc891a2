/*
 * Camera surface callback: surfaceChanged and surfaceCreated only log, while surfaceDestroyed also
 * sets the owner's isSurfaceDestroyed flag so the fragment can tell its preview surface is gone.
 */
package com.valbedor.fragments;

import android.view.SurfaceHolder;

import com.valbedor.utils.Logger;

class CameraSurfaceCallback implements SurfaceHolder.Callback {
  final CameraTestFragment owner;
  
  CameraSurfaceCallback(CameraTestFragment owner) {
    this.owner = owner;
  }
  
  @Override
  public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    Logger.debug("surfaceChanged", "surfaceChanged");
  }
  
  @Override
  public void surfaceCreated(SurfaceHolder holder) {
    Logger.info("surfaceCreated", "surfaceCreated");
  }
  
  @Override
  public void surfaceDestroyed(SurfaceHolder holder) {
    Logger.debug("surfaceDestroyed", "surfaceDestroyed");
    owner.isSurfaceDestroyed = true;
  }
}
