package com.valbedor.fragments;

import android.view.View;
import android.view.WindowManager;

import app.listener.localization.strings.StringResolver;

import com.valbedor.utils.AppPrefs;
import com.valbedor_demo_v3.R;

class EmailSubmitListener implements View.OnClickListener {
    final NotTradableFragment fragment;

    EmailSubmitListener(com.valbedor.fragments.NotTradableFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // The flag is cleared before validation, so it stays false even when the email is
        // rejected.
        AppPrefs.getInstance(fragment.f()).setFlag(fragment.f(), false);
        StringResolver stringResolver = new StringResolver();
        String emailError = stringResolver.resolve(fragment.c(R.string
                .tagvalidation_EmailAddress), fragment.f());

        // Both checks share one error message; the second runs only if the field is not empty.
        if (AppPrefs.validateNotEmpty(fragment.emailField, emailError) && AppPrefs.validateEmail(fragment.emailField, emailError)) {
            fragment.showProgressDialog();
            // Touches are blocked until EmailVerifyCallback clears the flag.
            if (fragment.f() != null) {
                fragment.f().getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                );
            }
            fragment.submitTradeInRequest(fragment.emailField.getText().toString());

        }

    }
}
