/*
 * Handles the reCAPTCHA verification response for CaptchaFragment, calling its onVerifyClicked
 * only when the response body reports success. A failed call, a null body or an unsuccessful
 * result leaves the fragment untouched.
 */
package com.valbedor.fragments;

import android.util.Log;

import com.valbedor.models.RecaptchaVerifyResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class RecaptchaVerifyCallback implements Callback<RecaptchaVerifyResponse> {
    final CaptchaFragment fragment;

    RecaptchaVerifyCallback(CaptchaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(Call<RecaptchaVerifyResponse> call, Throwable t) {

    }

    @Override
    public void onResponse(Call<RecaptchaVerifyResponse> call, final Response<RecaptchaVerifyResponse> response) {
        RecaptchaVerifyResponse body = response.body();
        // Retrofit returns a null body for non-2xx responses, so those end here as well.
        if (body == null) {
            return;
        }
        Log.e("response retro", "dd" + body.getApk_package_name());
        Log.e("response retro", "dd" + body.isSuccess());
        if (body.isSuccess()) {
            fragment.onVerifyClicked();
        }
    }
}
