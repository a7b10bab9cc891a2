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
     * Catches exceptions thrown by the listener, but the logging below still runs outside the try.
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
        // Throws if the server replied with no arguments or with a null first argument.
        Logger.debug(manager.logTag, "===EMIT====" + args[0].toString());

    }
}
