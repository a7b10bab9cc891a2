package com.valbedor.fragments;

class InvalidateRunnable implements Runnable{
    final CameraTestFragment owner;
    InvalidateRunnable(CameraTestFragment owner){
        this.owner=owner;
    }
    @Override
    public void run(){
        // Forces the overlay to redraw.
        owner.overlayView.invalidate();
    }
}
