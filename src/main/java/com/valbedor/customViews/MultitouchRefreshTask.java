/*
 * Runnable that calls the multitouch view's checkPointerCount whenever it is run.
 */
package com.valbedor.customViews;

class MultitouchRefreshTask implements Runnable {
    final MultitouchView view;

    MultitouchRefreshTask(MultitouchView multitouchView) {
        this.view = multitouchView;
    }

    @Override
    public void run() {
        this.view.checkPointerCount();
    }
}
