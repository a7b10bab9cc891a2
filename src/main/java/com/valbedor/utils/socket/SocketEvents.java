package com.valbedor.utils.socket;

import com.valbedor.utils.ApiConfig;

/**
 *
 * Class used to define the socket server settings and events.
 */
public class SocketEvents {

    /**
     * Public static and mutable, so any caller can change these values at runtime.
     */
    public static String
            serverUrl = ApiConfig.serverUrl,
            clientKey = "7523",
            connectedEvent = "connected",
            endTestEvent = "end-test",
            deviceDisconnectEvent = "device-disconnect";

}
