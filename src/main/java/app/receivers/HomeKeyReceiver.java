/*
 * Reacts to the broadcast that closes system dialogs. A "recentapps" reason makes the receiver
 * unregister itself. A "homekey" reason reports a screen-on event with displayId to the
 * controller, right away on API levels below 29, or 500 ms later through ScreenOnRunnable on API
 * 29 and above.
 */
package app.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;

import app.callback.TripleCallback;

/**
 * Listens for the home key closing the system dialogs
 */
public class HomeKeyReceiver extends BroadcastReceiver {
    final String reasonKey = "reason";
    final String globalActionsValue = "globalactions";
    final String homeKeyValue = "homekey";
    TripleCallback controller;
    int displayId;

    /**
     * Initializes a new instance of the {@link HomeKeyReceiver} class
     */
    public HomeKeyReceiver(TripleCallback controller, int displayId) {
        this.controller = controller;
        this.displayId = displayId;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // If the intent carries no action, getAction() returns null and this comparison throws.
        if (intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
            String reason = intent.getStringExtra(this.reasonKey);
            if (reason != null) {

                if (reason.equals("recentapps")) {
                    try {
                        // After a successful unregister the receiver gets no further broadcasts,
                        // so it never sees a later home key press.
                        context.unregisterReceiver(this);
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // With a "recentapps" reason, execution reaches this line only when unregistering
                // threw, and this line then stops it.
                if (reason == null || reason.equals("recentapps")) return;
                if (controller == null) return;

                try {
                    if (reason.equals(this.homeKeyValue)) {
                        if (Build.VERSION.SDK_INT >= 29) {
                            // Handler() binds to the calling thread's Looper, so the delayed call
                            // runs on the thread that received the broadcast.
                            new Handler().postDelayed(new ScreenOnRunnable(this), 500);
                        } else {
                            this.controller.onTriple(true, Intent.ACTION_SCREEN_ON, this.displayId);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
