/*
 * Handles the store-lookup response for a scanned QR value on the welcome screen. On a successful
 * response it saves the store ID under two keys: QrCodeID and the store-ID key. It also saves the
 * enterprise partner ID, the store type, the scanned value as the existing referral code and the
 * user ID, and then starts the scan flow. Failures and error responses only show toasts.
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

class StoreSyncCallback implements ResponseListener<Response<SocketDataSync>> {
    final WelcomeActivity activity;
    /**
     * The raw scanned value, kept so that a successful lookup can store it as the existing
     * referral code.
     */
    final String qrValue;


    StoreSyncCallback(final WelcomeActivity activity, final String qrValue) {
        this.activity = activity;
        this.qrValue = qrValue;
    }

    @Override
    public void onFailure(Throwable t) {
        Toast.makeText(activity, activity.stringResolver.resolve(activity.getString(R.string.tagapi_error_toast), activity), Toast.LENGTH_LONG).show();
        if (t instanceof UnknownHostException) {
            Toast.makeText(activity, activity.stringResolver.resolve(activity.getString(R.string.tagNoInternet), activity), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onError(Response<SocketDataSync> response) {
        // Shows the server's message when the error response has a parsed body; otherwise it shows
        // the generic API-error text.
        Toast.makeText(activity, response.body() != null ? response.body().getMessage() : activity.getString(R.string.api_error_toast), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onSuccess(Response<SocketDataSync> response) {
        // A non-2xx response shows the body's message and saves nothing.
        if (!response.isSuccessful()) {
            Toast.makeText(activity, response.body().getMessage(), Toast.LENGTH_LONG).show();
        } else {
            AppPrefs.getInstance(activity).putString(activity, "QrCodeID", response.body().getData().getStoreID());
            AppPrefs.getInstance(activity).putString(activity, Constants.storeIdKey, response.body().getData().getStoreID());
            AppPrefs.getInstance(activity).putString(activity, Constants.enterprisePartnerIdKey, response.body().getData().getEnterprisePartnerID());
            AppPrefs.getInstance(activity).putString(activity, Constants.storeTypeKey, response.body().getData().getStoreType());
            AppPrefs.getInstance(activity).putString(activity, Constants.existingRefCodeKey, qrValue);
            AppPrefs.getInstance(activity).putString(activity, Constants.userIdKey, response.body().getData().getUserID());
            // Called only after all six values above are stored.
            activity.startScanFlow();
        }
    }//success
}
