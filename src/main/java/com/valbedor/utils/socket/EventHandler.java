package com.valbedor.utils.socket;

import android.os.Handler;
import android.os.Looper;

import com.valbedor.utils.Logger;

import io.socket.emitter.Emitter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listener registered on the socket for one event; passes the event name and its payload on to
 * the EventListener of SocketManager.
 */
class EventHandler implements Emitter.Listener {
    private static final String TAG = EventHandler.class.getName();
    final String eventName;
    final EventListener listener;

    EventHandler(String eventName, EventListener listener) {
        this.eventName = eventName;
        this.listener = listener;
    }

    /**
     * Called on the socket's own thread. The listener is called on the main thread, because
     * listeners change views (for example the test pager on "desktop-screen-change").
     */
    @Override
    public void call(Object... args) {
        Logger.debug(TAG, "===ON==== " + eventName + (args != null && args.length > 0 ? " " + args[0] : ""));
        if (listener == null) {
            return;
        }
        final JSONObject data = toJson(args);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onEvent(eventName, data);
            }
        });
    }

    /**
     * The first argument as a JSON object: an object is passed as is and a string is parsed. Other
     * payloads (none, errors, attempt counts, arrays) give null.
     */
    private static JSONObject toJson(Object... args) {
        if (args == null || args.length == 0 || args[0] == null) {
            return null;
        }
        if (args[0] instanceof JSONObject) {
            return (JSONObject) args[0];
        }
        if (args[0] instanceof String) {
            try {
                return new JSONObject((String) args[0]);
            } catch (JSONException e) {
                return null;
            }
        }
        return null;
    }
}
