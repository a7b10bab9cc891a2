// Stand-in for Google Play services' reCAPTCHA, which can't run here: the status codes of its
// ApiException (com.google.android.gms.common.api.CommonStatusCodes, play-services-basement).
package com.google.android.gms.common.api;

/**
 * Status codes shared by the Google APIs; only the one the reCAPTCHA stand-in gives.
 */
public class CommonStatusCodes {
    /** The application is misconfigured, for example with an empty or unknown site key. */
    public static final int DEVELOPER_ERROR = 10;

    protected CommonStatusCodes() {
    }

    public static String getStatusCodeString(int statusCode) {
        switch (statusCode) {
            case DEVELOPER_ERROR:
                return "DEVELOPER_ERROR";
            // Play services names other codes; here they're unknown.
            default:
                return "unknown status code: " + statusCode;
        }
    }
}
