/*
 * Runnable that ends the camera test. It clears the fragment handler's pending callbacks and
 * messages, then calls stopTest().
 */
package com.valbedor.fragments;

class TimerTaskRunnable implements Runnable {

    final CameraTestFragment fragment;

    TimerTaskRunnable(CameraTestFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // A null token removes everything queued on this handler, so earlier posts cannot run
        // after the stop.
        fragment.handler.removeCallbacksAndMessages(null);
        fragment.stopTest();

    }


}
