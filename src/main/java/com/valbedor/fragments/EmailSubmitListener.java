/*
 * Inline email submit button on NotTradableFragment, reading the address from the fragment's own
 * email field rather than a dialog. It clears a stored flag, validates the address, and on success
 * blocks touches, shows progress and sends the trade-in request.
 */
package com.valbedor.fragments;

import android.view.View;
import android.view.WindowManager;

import app.language.data.repository.StringResolver;

import com.valbedor.utils.AppPrefs;
import com.valbedor_demo_v3.R;

class EmailSubmitListener implements View.OnClickListener {
    final NotTradableFragment fragment;

    EmailSubmitListener(NotTradableFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // The flag is cleared on every click, even when validation then fails.
        AppPrefs.getInstance(fragment.getActivity()).setFlag(fragment.getActivity(), false);
        String emailError = new StringResolver().resolve(fragment.getString(R.string
                .tagvalidation_EmailAddress), fragment.getActivity());

        // If either check fails, nothing is sent and no progress is shown.
        if (AppPrefs.validateNotEmpty(fragment.emailField, emailError) && AppPrefs.validateEmail(fragment.emailField, emailError)) {
            fragment.showProgressDialog();
            if (fragment.getActivity() != null) {
                fragment.getActivity().getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                );
            }
            fragment.submitTradeInRequest(fragment.emailField.getText().toString());

        }

    }
}
