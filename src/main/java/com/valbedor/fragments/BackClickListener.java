package com.valbedor.fragments;

import android.view.View;

/**
 * Despite its name, this requests a new captcha.
 */
class BackClickListener implements View.OnClickListener {
    final CaptchaFragment fragment;

    BackClickListener(CaptchaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.requestCaptcha();
    }
}
