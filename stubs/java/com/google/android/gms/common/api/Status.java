// Stand-in for Google Play services' reCAPTCHA, which can't run here: the status carried by its
// ApiException (com.google.android.gms.common.api.Status, play-services-basement).
package com.google.android.gms.common.api;

/**
 * A status code with an optional message.
 */
public final class Status {
    private final int statusCode;
    private final String statusMessage;

    public Status(int statusCode, String statusMessage) {
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }
}
