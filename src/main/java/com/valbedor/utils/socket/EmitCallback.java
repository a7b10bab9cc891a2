package com.valbedor.utils.socket;

import com.valbedor.utils.Logger;

/**
 * Callback triggered on send events to socket server via emit method
 */
class EmitCallback implements io.socket.client.Ack {
    final SocketManager manager;
    final String eventName;

    EmitCallback(SocketManager socketManager, String eventName) {
        this.manager = socketManager;
        this.eventName = eventName;
    }

    /**
     * Catches exceptions thrown by the listener; the acknowledgement is logged after it.
     */
    @Override
    public void call(Object... args) {
        try {
            switch (eventName) {
                case "on-device-scan":
                    // For on-device-scan the server's first reply argument must be a Boolean;
                    // false is reported to the listener as on-rejected.
                    Boolean perm = (Boolean) args[0];
                    if (perm) {
                        manager.listener.onEvent(eventName, null);
                    } else {
                        manager.listener.onEvent("on-rejected", null);
                    }
                    break;
                default:
                    manager.listener.onEvent(eventName, null);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The server may acknowledge with no arguments.
        Logger.debug(manager.logTag, "===EMIT====" + (args.length > 0 ? args[0] : null));

    }
}
