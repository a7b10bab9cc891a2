/*
 * Receives a SafetyNet reCAPTCHA token for CaptchaFragment and passes it on for verification.
 */
package com.valbedor.fragments;

import com.google.android.gms.safetynet.SafetyNetApi;
import com.google.android.gms.tasks.OnSuccessListener;

class ResultSuccessListener implements OnSuccessListener<SafetyNetApi.RecaptchaTokenResponse> {
    final CaptchaFragment fragment;

    ResultSuccessListener(CaptchaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(SafetyNetApi.RecaptchaTokenResponse response) {
        // An empty token is dropped silently, so no verification starts.
        if (!response.getTokenResult().isEmpty()) {
            fragment.verifyCaptcha(response.getTokenResult());
        }

    }
}
