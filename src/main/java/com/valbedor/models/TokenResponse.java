package com.valbedor.models;

/**
 * Token answer. The field keeps the JSON name access_token, which AuthCallback looks for to tell
 * a token response from the usual envelope.
 */
public class TokenResponse {
    private String access_token;
    private String token_type;
    private String SubscriberProductID;
    private String Trackingid;

    public String getAccessToken() {
        return access_token;
    }

    public String getToken_type() {
        return token_type;
    }

    public String getSubscriberProductID() {
        return SubscriberProductID;
    }

    public String getTrackingid() {
        return Trackingid;
    }
}
