/*
 * Dismisses the camera test dialog only if it is still showing, and only then attaches a
 * TouchResetListener to the overlay view.
 */
package com.valbedor.fragments;

class DismissDialogRunnable implements Runnable{
    final CameraTestFragment owner;
    DismissDialogRunnable(CameraTestFragment owner){
        this.owner=owner;
    }
    
    @Override
    public void run(){
        if(owner.dialog.isShowing()) {
            owner.dialog.dismiss();
            owner.overlayView.setOnTouchListener(new TouchResetListener(this));
        }
    }
}
