// Stand-in for Google Play services' reCAPTCHA, which can't run here: the exception its failed
// calls give (com.google.android.gms.common.api.ApiException, play-services-basement).
package com.google.android.gms.common.api;

/**
 * A failed Google API call, with its status.
 */
public class ApiException extends Exception {
    protected final Status mStatus;

    public ApiException(Status status) {
        super(status.getStatusCode() + ": " + (status.getStatusMessage() != null ? status.getStatusMessage() : ""));
        this.mStatus = status;
    }

    public int getStatusCode() {
        return mStatus.getStatusCode();
    }
}
