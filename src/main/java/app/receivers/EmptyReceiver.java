package app.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A {@link android.content.BroadcastReceiver} that ignores every broadcast
 */
public class EmptyReceiver extends BroadcastReceiver {
    /**
     * Registered where a receiver is required but nothing should happen on delivery.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
