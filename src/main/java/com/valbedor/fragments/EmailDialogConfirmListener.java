/*
 * Confirm button of the email dialog on NotTradableFragment: it validates the typed address, then
 * blocks touches on the activity window, shows progress, sends the trade-in request, unticks the
 * verify checkbox and closes the dialog.
 */
package com.valbedor.fragments;

import android.app.Dialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import app.language.data.repository.StringResolver;

import com.valbedor.utils.AppPrefs;
import com.valbedor_demo_v3.R;

class EmailDialogConfirmListener implements View.OnClickListener {
    final NotTradableFragment fragment;
    final StringResolver validator;
    final EditText emailField;
    final Dialog dialog;

    EmailDialogConfirmListener(NotTradableFragment fragment, StringResolver validator, EditText text, Dialog dialog) {
        this.fragment = fragment;
        this.validator = validator;
        this.emailField = text;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {

        // The localized error text is looked up once and passed to both checks below.
        String emailError = validator.resolve(fragment.getString(R.string
                .tagvalidation_EmailAddress), fragment.getActivity());

        // Short-circuit order matters: the format check runs only on a non-empty field, and if
        // either fails nothing happens, so the dialog stays open for correction.
        if (AppPrefs.validateNotEmpty(emailField, emailError) && AppPrefs.validateEmail(emailField, emailError)) {
            fragment.showProgressDialog();

            // getActivity() is null once the fragment is detached; the touch block is then skipped
            // but the request is still sent.
            if (fragment.getActivity() != null) {
                fragment.getActivity().getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                );
            }

            fragment.submitTradeInRequest(emailField.getText().toString());
            // The checkbox is unticked here as on the cancel path.
            fragment.verifyCheckBox.setChecked(false);
            dialog.dismiss();
        }
    }
}
