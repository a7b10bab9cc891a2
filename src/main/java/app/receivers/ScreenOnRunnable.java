/*
 * A delayed step that reports screen-on to the receiver's controller, reading the receiver's
 * fields when it runs. The null check on controller happens before this is posted.
 */
package app.receivers;

import android.content.Intent;

class ScreenOnRunnable implements Runnable {
    final HomeKeyReceiver receiver;

    ScreenOnRunnable(HomeKeyReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        this.receiver.controller.onTriple(true, Intent.ACTION_SCREEN_ON, this.receiver.displayId);
    }
}
