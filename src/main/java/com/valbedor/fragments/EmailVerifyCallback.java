/*
 * Handles the response to the trade-in email request for NotTradableFragment, undoing the touch
 * block on the activity window and the fragment's progress dialog. A failure, an error response or
 * a body reporting failure shows a generic error toast. A success with a non-zero reference code
 * stores that code and the email in AppPrefs, shows the code, and disables the email field and
 * notify button so the request cannot be repeated from them.
 */
package com.valbedor.fragments;

import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import app.language.data.repository.StringResolver;

import com.valbedor.models.SocketDataSync;
import com.valbedor.utils.AppPrefs;
import com.valbedor.utils.Logger;
import com.valbedor_demo_v3.R;
import app.config.Constants;

import java.net.UnknownHostException;

import retrofit2.Response;

// Email verify callback
class EmailVerifyCallback implements com.valbedor.ApiController.ResponseListener<Response<SocketDataSync>> {
    /**
     * Its views and progressDialog field are updated here; progressDialog is written back to null
     * after each dismissal.
     */
    final NotTradableFragment fragment;
    /**
     * The submitted address, saved under Constants.nonTradeEmailKey only when a reference code
     * comes back.
     */
    final String email;

    EmailVerifyCallback(NotTradableFragment fragment, String email) {
        this.fragment = fragment;
        this.email = email;
    }

    /**
     * Transport failure: the window becomes touchable again, progress is dismissed, then a generic
     * error toast is shown, plus a second no-internet toast when the host cannot be resolved.
     */
    @Override
    public void onFailure(Throwable t) {
        StringResolver stringResolver = new StringResolver();
        if (fragment.getActivity() != null) {
            fragment.getActivity().getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
            );
        }

        // The dialog is dismissed and its reference cleared only if it is still showing.
        if (fragment.progressDialog.isShowing()) {
            fragment.progressDialog.dismiss();
            fragment.progressDialog = null;
        }
        if (fragment.getActivity() != null) {
            Toast.makeText(fragment.getActivity(),
                    stringResolver.resolve(fragment.getString(R.string.tagapi_error_toast), fragment.getActivity()), Toast.LENGTH_LONG).show();
            // UnknownHostException means the host name could not be resolved, as happens with no
            // connection, so the user sees both toasts in a row.
            if (t instanceof UnknownHostException) {
                Toast.makeText(fragment.getActivity(), stringResolver.resolve(fragment.getString(R.string.tagNoInternet), fragment.getActivity()), Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * The server answered with a non-success HTTP status: same cleanup as onFailure, with only the
     * generic toast.
     */
    @Override
    public void onError(Response<SocketDataSync> response) {

        StringResolver stringResolver = new StringResolver();
        if (fragment.getActivity() != null) {
            fragment.getActivity().getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
            );
        }

        if (fragment.progressDialog.isShowing()) {
            fragment.progressDialog.dismiss();
            fragment.progressDialog = null;
        }
        Toast.makeText(fragment.getActivity(),
                stringResolver.resolve(fragment.getString(R.string.tagapi_error_toast), fragment.getActivity()), Toast.LENGTH_LONG).show();

    }

    /**
     * The body's own success flag decides the path; a body that reports failure gets the same
     * cleanup and toast as onError.
     */
    @Override
    public void onSuccess(Response<SocketDataSync> response) {
        Logger.debug("verify response", response.message());
        if (response.body().isSuccess()) {

            // All success handling, including the touch unblock, runs only while the progress
            // dialog is showing.
            if (fragment.progressDialog.isShowing()) {
                if (fragment.getActivity() != null) {
                    fragment.getActivity().getWindow().clearFlags(
                            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                    );

                }
                AppPrefs.getInstance(fragment.getActivity()).showMessage(fragment.getActivity(), "Mail Sent");
                // A reference code of 0 counts as none: only the "Mail Sent" message is shown and
                // the form stays editable.
                if (response.body().getData().getRefrenceCode() != 0) {
                    fragment.refCodeView.setVisibility(View.GONE);
                    fragment.emailLayout.setVisibility(View.GONE);

                    // The code is saved as a string under Constants.refCodeKey, e.g. 48213 becomes
                    // "48213".
                    AppPrefs.getInstance(fragment.getActivity()).saveString(fragment.getActivity(), Constants.refCodeKey, String.valueOf(response.body().getData().getRefrenceCode()));
                    fragment.refCodeView.setText(String.valueOf(response.body().getData().getRefrenceCode()));
                    // The button is disabled and grayed, and the email field disabled below, so
                    // the form cannot send the same request again.
                    fragment.notifyEmailButton.setEnabled(false);
                    fragment.notifyEmailButton.setBackgroundColor(fragment.getResources().getColor(R.color.disabledGray_opaque));
                    AppPrefs.getInstance(fragment.getActivity()).saveString(fragment.getActivity(), Constants.nonTradeEmailKey, email);
                    fragment.emailField.setEnabled(false);
                }
                // Dismissed and set to null only after the views are updated.
                fragment.progressDialog.dismiss();
                fragment.progressDialog = null;
            }

        } else {
            // The body reports failure: same cleanup and toast as onError.
            StringResolver stringResolver = new StringResolver();
            if (fragment.getActivity() != null) {
                fragment.getActivity().getWindow().clearFlags(
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                );

            }

            if (fragment.progressDialog.isShowing()) {
                fragment.progressDialog.dismiss();
                fragment.progressDialog = null;
            }
            Toast.makeText(fragment.getActivity(),
                    stringResolver.resolve(fragment.getString(R.string.tagapi_error_toast), fragment.getActivity()), Toast.LENGTH_LONG).show();


        }

    }
}
