/*
 * Reports network connectivity changes: on each broadcast, AppPrefs says whether the device is
 * connected, and that boolean goes to the callback with the receiving context.
 */
package app.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.callback.ContextCallback;

import com.valbedor.utils.AppPrefs;
import com.valbedor.utils.Logger;

/**
 * Listens for connectivity changes
 */
@SuppressWarnings("unused")
public class ConnectivityReceiver extends BroadcastReceiver {
    ContextCallback listener;
    Context context;

    /**
     * Initializes a new instance of the {@link ConnectivityReceiver} class
     */
    public ConnectivityReceiver(Context context, ContextCallback listener) {
        // The constructor's context argument is not stored; the context field is set only when a
        // broadcast arrives.
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        boolean check = AppPrefs.isConnected(context);

        Logger.debug("Receiver ", "" + check);
        if (check) {
            // listener must be non-null, because it is called on every broadcast with no check.
            this.listener.onContextToggled(context, true);
            Logger.debug("Receiver ", "Connction");
        } else {
            this.listener.onContextToggled(context, false);
            Logger.debug("Receiver ", "Disconnected");
        }
    }
}
