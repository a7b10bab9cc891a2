// Stand-in for Google Play services' reCAPTCHA (com.google.android.gms.safetynet.SafetyNetClient,
// from play-services-safetynet), which can't run here. verifyWithRecaptcha "solves" the challenge
// at once: it mints a token for the site key with the server stand-in's standin.Recaptcha, so the
// stand-in's siteverify accepts it with the secret that belongs to that key.
package com.google.android.gms.safetynet;

import android.content.Context;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import standin.Recaptcha;

/**
 * The SafetyNet client; only verifyWithRecaptcha, which the app calls.
 */
public class SafetyNetClient {
    private final Context context;

    SafetyNetClient(Context context) {
        this.context = context;
    }

    /**
     * The task succeeds with a token for the site key (listeners run on the main looper); it fails
     * with an ApiException (DEVELOPER_ERROR) for an empty or unknown site key.
     */
    public Task<SafetyNetApi.RecaptchaTokenResponse> verifyWithRecaptcha(String siteKey) {
        TaskCompletionSource<SafetyNetApi.RecaptchaTokenResponse> source = new TaskCompletionSource<>();
        if (siteKey == null || siteKey.isEmpty()) {
            source.setException(new ApiException(new Status(CommonStatusCodes.DEVELOPER_ERROR, "Empty reCAPTCHA site key")));
            return source.getTask();
        }
        try {
            source.setResult(new SafetyNetApi.RecaptchaTokenResponse(Recaptcha.mint(siteKey, context.getPackageName())));
        } catch (IllegalArgumentException e) {
            source.setException(new ApiException(new Status(CommonStatusCodes.DEVELOPER_ERROR, e.getMessage())));
        }
        return source.getTask();
    }
}
