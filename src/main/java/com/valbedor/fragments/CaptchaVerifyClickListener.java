package com.valbedor.fragments;

import android.view.View;

/**
 * The captcha screen's Verify button: it requests a new captcha.
 */
class CaptchaVerifyClickListener implements View.OnClickListener {
    final CaptchaFragment fragment;

    CaptchaVerifyClickListener(CaptchaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Each tap issues its own request; nothing here ignores repeated taps.
        fragment.requestCaptcha();
    }
}
