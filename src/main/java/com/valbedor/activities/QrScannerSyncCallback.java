/*
 * Handles the result of a request that reports whether a QR scanner is shown, for WelcomeActivity.
 * The failure and error paths close the activity's progress dialog and show toasts. A successful
 * body may first seed store-related preferences and then leads to requestToken.
 */
package com.valbedor.activities;

import android.widget.Toast;

import app.config.Constants;

import com.valbedor.ApiController.ResponseListener;
import com.valbedor.models.SocketDataSync;
import com.valbedor.utils.AppPrefs;
import com.valbedor_demo_v3.R;

import java.net.UnknownHostException;

import retrofit2.Response;

class QrScannerSyncCallback implements ResponseListener<Response<SocketDataSync>> {
    final WelcomeActivity activity;

    QrScannerSyncCallback(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Throwable t) {
        // Assumes the activity's progressDialog is set when this callback runs; it is cleared to
        // null after dismissal.
        activity.progressDialog.dismiss();
        activity.progressDialog = null;

        Toast.makeText(activity, activity.stringResolver.resolve(activity.getString(R.string.tagapi_error_toast), activity), Toast.LENGTH_LONG).show();
        if (t instanceof UnknownHostException) {
            Toast.makeText(activity, activity.stringResolver.resolve(activity.getString(R.string.tagNoInternet), activity), Toast.LENGTH_LONG).show();

        }

    }

    @Override
    public void onError(Response<SocketDataSync> error) {
        activity.progressDialog.dismiss();
        activity.progressDialog = null;

        Toast.makeText(activity, activity.stringResolver.resolve(activity.getString(R.string.tagapi_error_toast), activity), Toast.LENGTH_LONG).show();

    }

    @Override
    public void onSuccess(Response<SocketDataSync> response) {
        try {
            if (response.body().isSuccess()) {
                // Defaults are written only when the server asks for the QR scanner and no store
                // id is stored yet, so an existing store id is never overwritten.
                if (response.body().getData().isShowQrScanner() && AppPrefs.getInstance(activity).getString(activity, Constants.storeIdKey, "").equalsIgnoreCase("")
                        && AppPrefs.getInstance(activity).getString(activity, Constants.storeIdKey, "").isEmpty()) {
                    // Fixed literal values written as a group; none of them come from the
                    // response.
                    AppPrefs.getInstance(activity).putString(activity, Constants.storeIdKey, "9");
                    AppPrefs.getInstance(activity).putString(activity, Constants.enterprisePartnerIdKey, "6");
                    AppPrefs.getInstance(activity).putString(activity, "QrCodeID", "9");
                    AppPrefs.getInstance(activity).putBoolean(activity, Constants.isEncryptedKey, false);
                    AppPrefs.getInstance(activity).putString(activity, Constants.storeTypeKey, "Online");
                    AppPrefs.getInstance(activity).putString(activity, Constants.userIdKey, "1");

                }
                // Runs for every successful body, whether or not the defaults above were written.
                activity.requestToken();
            }


        } catch (Exception e) {
            // Any exception in the success handling is printed and swallowed, and requestToken is
            // then not reached.
            e.printStackTrace();
        }

    }
}
