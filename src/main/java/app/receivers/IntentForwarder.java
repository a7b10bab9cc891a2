package app.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.callback.IntentCallback;

/**
 * A {@link android.content.BroadcastReceiver} that forwards every received intent to a callback
 */
public class IntentForwarder extends BroadcastReceiver {
    /**
     * Called for every broadcast this receiver gets; a null callback makes onReceive throw, since
     * it is used without a check.
     */
    IntentCallback handler;

    /**
     * Initialize intent forwarder
     * @param handle callback
     */
    public IntentForwarder(IntentCallback handle) {
        super();
        this.handler = handle;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.handler.onIntent(intent);
    }
}
