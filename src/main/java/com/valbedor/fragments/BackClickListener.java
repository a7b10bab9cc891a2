package com.valbedor.fragments;

import android.view.View;

/**
 * Despite its name, this requests a new captcha.
 */
class BackClickListener implements View.OnClickListener {
    final com.valbedor.fragments.CaptchaFragment fragment;

    BackClickListener(com.valbedor.fragments.CaptchaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.requestCaptcha();
    }
}
