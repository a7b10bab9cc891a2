package com.valbedor.utils.socket;

import org.json.JSONObject;

/**
 * Callback fired on event happening at socket server
 */
public interface EventListener {
    /**
     * The payload may be null; this class passes null for every emit reply.
     */
    void onEvent(String eventName, JSONObject data);
}
