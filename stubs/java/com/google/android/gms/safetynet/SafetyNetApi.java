// Stand-in for Google Play services' reCAPTCHA (com.google.android.gms.safetynet.SafetyNetApi, from
// play-services-safetynet), which can't run here: only the reCAPTCHA response type.
package com.google.android.gms.safetynet;

/**
 * Holds the response types of the SafetyNet calls; only RecaptchaTokenResponse.
 */
public interface SafetyNetApi {

    /**
     * Response from verifyWithRecaptcha(String): the user response token, which the app's server
     * side checks with siteverify.
     */
    class RecaptchaTokenResponse {
        private final String tokenResult;

        RecaptchaTokenResponse(String tokenResult) {
            this.tokenResult = tokenResult;
        }

        public String getTokenResult() {
            return tokenResult;
        }
    }
}
