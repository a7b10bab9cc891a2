/*
 * Handles the three outcomes of a verify request that returns SocketDataSync, working directly on
 * the fields and methods of a WelcomeActivity. A failure clears the stored reference code, closes
 * the activity's progress dialog and shows error toasts. An error response clears the stored store
 * and partner identifiers and reloads the content. A successful body copies the returned settings
 * into AppPrefs and fills in missing IMEI data. It then either fetches the UDI, moves on to device
 * checking, or schedules a DelayedVerifyTask that refreshes the activity.
 */
package com.valbedor.activities;

import android.app.ProgressDialog;
import android.os.Build;
import android.os.Handler;
import android.widget.Toast;

import app.config.Constants;
import app.config.ParamKey;

import com.valbedor.models.SocketDataSync;
import com.valbedor.utils.AppPrefs;
import com.valbedor.utils.ConfigKey;
import com.valbedor.utils.Logger;
import com.valbedor_demo_v3.R;

import java.net.UnknownHostException;

import retrofit2.Response;

class VerifyCallback implements com.valbedor.ApiController.ResponseListener<Response<SocketDataSync>> {

    /**
     * Activity whose progressDialog, stringResolver and prefsHelper fields and navigation methods
     * the callbacks read and change.
     */
    final WelcomeActivity activity;

    VerifyCallback(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Throwable th) {
        // The stored reference code is emptied on every failure.
        AppPrefs.getInstance(activity).putValue(activity, Constants.existingRefCodeKey, "");
        ProgressDialog progressDialog = activity.progressDialog;
        // Null check covers a dialog that was never shown or already closed; nulling the field
        // stops later code from dismissing it twice.
        if (progressDialog != null) {
            progressDialog.dismiss();
            activity.progressDialog = null;
        }
        Toast.makeText(
                activity,
                activity.stringResolver.resolve(
                        activity.getString(R.string.tagapi_error_toast),
                        activity
                ),
                Toast.LENGTH_LONG
        ).show();
        // The generic error toast is always shown; an unknown host adds a second long toast about
        // missing internet.
        if (th instanceof UnknownHostException) {
            Toast.makeText(
                    activity,
                    activity.stringResolver.resolve(
                            activity.getString(R.string.tagNoInternet),
                            activity
                    ),
                    Toast.LENGTH_LONG
            ).show();
        }
    }

    @Override
    public void onError(Response<SocketDataSync> messageResponse) {
            // Clears the reference code, QR code ID, store ID and partner ID and resets the
            // encrypted flag, so no identifiers from an earlier verify remain.
            AppPrefs.getInstance(activity).putValue(activity, Constants.existingRefCodeKey, "");
            AppPrefs.getInstance(activity).putValue(activity, "QrCodeID", "");
            AppPrefs.getInstance(activity).putValue(activity, Constants.storeIdKey, "");
            AppPrefs.getInstance(activity).putValue(activity, Constants.enterprisePartnerIdKey, "");
            AppPrefs.getInstance(activity).putBoolean(activity, Constants.isEncryptedKey, false);
            ProgressDialog progressDialog = activity.progressDialog;
            if (progressDialog != null) {
                progressDialog.dismiss();
                activity.progressDialog = null;
            }
            // The toast text is the server's message from the response body.
            Toast.makeText(activity, messageResponse.body().getMessage(), Toast.LENGTH_LONG).show();
            activity.loadContent(false);
    }

    @Override
    public void onSuccess(Response<SocketDataSync> response) {
        Logger.log("verify response", response.message());
        // When the body's success flag is false, nothing is stored and the method ends after
        // logging.
        if (response.body().isSuccess()) {
            AppPrefs.getInstance(activity).putValue(activity, Constants.onlineWebsiteUrlKey, response.body().getData().getOnlineWebsiteUrl());
            AppPrefs.getInstance(activity).putValue(activity, Constants.tradeInValidityDaysKey, response.body().getData().getTradeInValidityDays());
            AppPrefs.getInstance(activity).putValue(activity, Constants.quoteExpireDaysKey, response.body().getData().getQuoteExpireDays());
            AppPrefs.getInstance(activity).putValue(activity, Constants.locationIdKey, response.body().getData().getLocationID());
            AppPrefs.getInstance(activity).putValue(activity, Constants.cacheManagerIdKey, response.body().getData().getCacheManagerID());
            AppPrefs.getInstance(activity).putValue(activity, Constants.currencySymbolKey, response.body().getData().getCurrencySymbol());
            AppPrefs.getInstance(activity).putValue(activity, Constants.userIdKey, response.body().getData().getUserID());
            AppPrefs.getInstance(activity).putValue(activity, "TermsConditionUrl", response.body().getData().getTermsConditionUrl());
            AppPrefs.getInstance(activity).putValue(activity, Constants.storeIdKey, response.body().getData().getStoreID());
            AppPrefs.getInstance(activity).putValue(activity, Constants.enterprisePartnerIdKey, response.body().getData().getEnterprisePartnerID());
            // QrCodeID gets the store ID, the same value stored under storeIdKey.
            AppPrefs.getInstance(activity).putValue(activity, "QrCodeID", response.body().getData().getStoreID());
            AppPrefs.getInstance(activity).putValue(activity, "PrivacyUrl", response.body().getData().getPrivacyPolicy());
            AppPrefs.getInstance(activity).putBoolean(activity, Constants.isEncryptedKey, false);
            // MMR_1 counts as missing when empty or "N/A" in any case (for example "n/a"). It is
            // then replaced by the dummy IMEI and the IMEI is marked invalid.
            if (AppPrefs.getInstance(activity).getString(activity, "MMR_1", "").length() == 0 || AppPrefs.getInstance(activity).getString(activity, "MMR_1", "").equalsIgnoreCase("N/A")) {
                AppPrefs.getInstance(activity).putString(activity, "MMR_1", response.body().getData().getDummyIMEI());
                activity.prefsHelper.putBoolean(activity, Constants.isValidImeiKey, false);
            }

            // Only an empty MMR_3 marks the serial invalid; a non-empty value leaves the flag
            // unchanged.
            if (activity.prefsHelper.getString(activity, "MMR_3", "").equals(""))
                activity.prefsHelper.putBoolean(activity, Constants.isValidSerialKey, false);

            // The dummy IMEI and its flag are stored on every success, whether or not MMR_1 was
            // replaced.
            AppPrefs.getInstance(activity).putValue(activity, Constants.dummyImeiKey, response.body().getData().getDummyIMEI());
            AppPrefs.getInstance(activity).putBoolean(
                    activity,
                    Constants.isDummyImeiKey,
                    response.body().getData().isDumyIMEI()
            );

            // Both conditions test for an empty stored UDI; without one, fetchUdi runs instead of
            // any device check.
            if (activity.prefsHelper.getString(activity, ParamKey.UDI.name(), "").isEmpty()
                    || (activity.prefsHelper.getString(activity, ParamKey.UDI.name(), "").equals(""))) {
                activity.fetchUdi();
            } else {
                // In a work profile without a stored IMEI, refresh after a short delay instead of proceeding
                if (!Boolean.parseBoolean(
                        AppPrefs.getInstance(activity).getString(
                                activity,
                                String.valueOf(ConfigKey.WorkProfile_Android_Cellde_Online),
                                "false"
                        )
                ) || (!(AppPrefs.getInstance(activity).getString(activity, "MMR_1", "").length() == 0
                        || AppPrefs.getInstance(activity).getString(activity, "MMR_1", "").equalsIgnoreCase("N/A")))
                ) {
                    // Proceeds when the work-profile setting does not parse as true, or when MMR_1
                    // holds a real value. Only the setting "true" together with MMR_1 "N/A" or
                    // empty falls through to the delayed refresh.
                    activity.proceedToCheckingDevice();
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // A Handler tied to the calling thread's looper runs the refresh after 800 ms.
                    new Handler().postDelayed(
                            new DelayedVerifyTask(this),
                            800L
                    );
                }
            }
        }
    }
}
