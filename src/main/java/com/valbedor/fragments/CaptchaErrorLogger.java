/*
 * Failure listener for a Google Play services task started from CaptchaFragment; it only logs the
 * failure at debug level and leaves the fragment untouched.
 */
package com.valbedor.fragments;

import android.util.Log;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.tasks.OnFailureListener;

class CaptchaErrorLogger implements OnFailureListener {
    final CaptchaFragment fragment;

    CaptchaErrorLogger(CaptchaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(Exception e) {
        // An ApiException carries a numeric status code, which is logged as its readable constant
        // name; any other exception has only its message logged.
        if (e instanceof ApiException) {
            ApiException apiException = (ApiException) e;
            Log.d("Cellde",
                    "Error message: " + CommonStatusCodes.getStatusCodeString(apiException.getStatusCode()));
        } else {
            Log.d("Cellde", "Unknown type of error: " + e.getMessage());
        }
    }
}
