package com.valbedor.utils.socket;

import com.valbedor.utils.Logger;

import io.socket.client.Socket;
import io.socket.client.IO;

import java.net.URISyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SocketManager manages the socket connection: connecting, subscribing to events, emitting and closing.
 */
public class SocketManager {

    /**
     * Package-private so EmitCallback can log under the same tag.
     */
    final String logTag = SocketManager.class.getName();
    EventListener listener;
    public Socket socket;
    private String[] customEvents;
    private static SocketManager instance;
    /**
     * When false, the socket is never connected and calls report success straight to the listener
     * instead.
     */
    boolean enabled = false;

    /**
     * Method used to get instance of SocketManager with options object create from SocketManager.SocketOptionsBuilder
     *
     * @param options is object create from SocketManager.SocketOptionsBuilder
     * @return SocketManager instance
     */
    public static SocketManager getInstance(SocketOptionsBuilder options) {
        // Only the first call creates the instance, so later url, options and events are ignored;
        // a later call can only replace the listener.
        if (instance == null) {
            instance = new SocketManager(options);
        } else if (options == null || options.listener != null) {
            if (options != null) {
                instance.listener = options.listener;
            }
        }
        return instance;
    }

    /**
     * SocketOptionsBuilder is used to build the options for the socket server:
     * the url, the connection options, the listener and extra events.
     */
    public static class SocketOptionsBuilder {
        private String url;
        private IO.Options ioOptions;
        private EventListener listener;
        private String[] events;

        public SocketOptionsBuilder(String url, IO.Options ioOptions) {
            this.url = url;
            this.ioOptions = ioOptions;
        }

        public SocketOptionsBuilder setListener(EventListener listener) {
            this.listener = listener;
            return this;
        }

        public SocketOptionsBuilder setEvents(String... events) {
            this.events = events;
            return this;
        }

        public SocketManager build() {
            return SocketManager.getInstance(this);
        }
    }

    /**
     * If the URL is malformed socket stays null, and later calls that use it will throw.
     */
    public SocketManager(SocketOptionsBuilder options) {
        this.customEvents = options.events;
        this.listener = options.listener;
        try {
            this.socket = IO.socket(options.url, options.ioOptions);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * Method used to subscribe to socket listener through the socket.io client library
     */
    public void registerListeners() {
        // With the socket disabled, a fake "connect" event is sent to the listener so callers
        // carry on as if connected.
        if (this.enabled) {
            socket.on("connect",
                    new EventHandler("connect", this.listener));
            socket.on("connecting",
                    new EventHandler("connecting", this.listener));
            socket.on("disconnect",
                    new EventHandler("disconnect", this.listener));
            socket.on("error",
                    new EventHandler("error", this.listener));
            socket.on("connect_error",
                    new EventHandler("connect_error", this.listener));
            socket.on("connect_timeout",
                    new EventHandler("connect_timeout", this.listener));
            socket.on("reconnect",
                    new EventHandler("reconnect", this.listener));
            socket.on("reconnect_error",
                    new EventHandler("reconnect_error", this.listener));
            socket.on("reconnect_failed",
                    new EventHandler("reconnect_failed", this.listener));
            socket.on("reconnect_attempt",
                    new EventHandler("reconnect_attempt", this.listener));
            socket.on("reconnecting",
                    new EventHandler("reconnecting", this.listener));
            socket.on("set-device-number",
                    new EventHandler("set-device-number", this.listener));
            socket.on("device-removed",
                    new EventHandler("device-removed", this.listener));
            socket.on("customer-information",
                    new EventHandler("customer-information", this.listener));
            socket.on("desktop-screen-change",
                    new EventHandler("desktop-screen-change", this.listener));
            // Custom events get the same handler setup as the built-in events listed above.
            if (this.customEvents != null) {
                for (int i = 0; i < this.customEvents.length; i++) {
                    socket.on(this.customEvents[i], new EventHandler(this.customEvents[i], this.listener));
                }
            }
            // Connects only if not already connected, so calling this again just adds more
            // handlers.
            if (!socket.connected()) {
                socket.connect();
            }
        } else {
            this.listener.onEvent("connect", null);
        }
    }

    /**
     * Method used to emit current android screen's name to server
     *
     * @param screenName is android screen's name
     */

    public void emitScreenChange(String screenName, String uniqueId, String qrCodeId) {
        if (this.enabled) {
            JSONObject object = null;
            try {
                object = new JSONObject();
                object.put("UniqueID", uniqueId);
                object.put("QrCodeID", qrCodeId);
                // Includes the socket's own id so the server can tie the screen to this
                // connection.
                object.put("SocketID", socket.id());
                object.put("ScreenName", screenName);
                emitEvent("on-screen-change", object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Method used to emit custom event to server
     *
     * @param eventName  current  custom event's name
     * @param jsonObject is content that set along with custom event name
     */
    public void emitEvent(String eventName, JSONObject jsonObject) {
        // Throws NullPointerException if jsonObject is null.
        if (this.socket != null && this.socket.connected()) {
            Logger.debug(this.logTag, "start_estts"+jsonObject.toString());
            Logger.info(this.logTag, "SocketID" + socket.id());
            Logger.info(this.logTag, "SocketNAME" + eventName);
            socket.emit(eventName, jsonObject.toString(), new EmitCallback(this, eventName));
        } else {
            // When enabled and not connected, the event is dropped and only a reconnect is
            // started. When disabled, the listener hears the event as if it had been sent.
            if (this.enabled) {
                // Throws if the socket was never created.
                this.socket.connect();
            } else {
                this.listener.onEvent(eventName, null);
            }

        }
    }
    public void setEnabled(boolean enabled)
    {
         this.enabled = enabled;
    }
    /**
     * Method used to close the current socket connection and set instance to null value
     */
    public void close() {
        // A socket that is disconnected or reconnecting is closed too, so it stops reconnecting.
        if (this.socket != null) {
            unregisterListeners();
            socket.close();
            this.socket.disconnect();
            // Clears the singleton so the next getInstance call builds a new manager with new
            // options.
            instance = null;
        }

    }

    /**
     * Method used to unsubscribe from the socket's events
     */
    public void unregisterListeners() {
        // Only the connection events and custom events are removed; the server events added in
        // registerListeners stay attached.
        if (socket.connected()) {
            socket.off("connect");
            socket.off("connecting");
            socket.off("disconnect");
            socket.off("error");
            socket.off("connect_error");
            socket.off("connect_timeout");
            socket.off("reconnect");
            socket.off("reconnect_error");
            socket.off("reconnect_failed");
            socket.off("reconnect_attempt");
            socket.off("reconnecting");
            if (this.customEvents != null) {
                for (int i = 0; i < customEvents.length; i++) {
                    socket.off(customEvents[i]);
                }
            }
        }

    }

}
