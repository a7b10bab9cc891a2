/*
 * Handles the access-token response on the welcome screen. When the response code equals
 * Constants.httpOkCode, it stores the access token, token type and subscriber product ID in
 * preferences. It copies the token and the product ID into SessionHolder's static fields and
 * records the tracking ID only if none is stored yet. It then calls fetchAppConfiguration.
 * Failures and error responses dismiss the activity's shared progress dialog, clear that field and
 * show a translated API-error toast.
 */
package com.valbedor.activities;

import android.widget.Toast;

import app.config.Constants;
import app.config.ParamKey;
import app.config.SessionHolder;

import com.valbedor.ApiController.ResponseListener;
import com.valbedor.models.TokenResponse;
import com.valbedor.utils.AppPrefs;
import com.valbedor.utils.Logger;
import com.valbedor_demo_v3.R;

import java.net.UnknownHostException;

import retrofit2.Response;

class TokenCallback implements ResponseListener<Response<TokenResponse>> {

    final WelcomeActivity activity;

    TokenCallback(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Throwable t) {
        activity.progressDialog.dismiss();
        // Once the field is cleared, any later use of activity.progressDialog needs a new dialog
        // to be assigned first.
        activity.progressDialog = null;
        Toast.makeText(activity, activity.stringResolver.resolve(activity.getString(R.string.tagapi_error_toast), activity), Toast.LENGTH_LONG).show();
        if (t instanceof UnknownHostException) {
            Toast.makeText(activity, activity.stringResolver.resolve(activity.getString(R.string.tagNoInternet), activity), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onError(Response<TokenResponse> response) {
        activity.progressDialog.dismiss();
        activity.progressDialog = null;
        Toast.makeText(activity, activity.stringResolver.resolve(activity.getString(R.string.tagapi_error_toast), activity), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onSuccess(Response<TokenResponse> response) {
        // The HTTP code is compared with Constants.httpOkCode; any other code does nothing and
        // leaves the progress dialog open.
        if (response.code() == Constants.httpOkCode) {
            if (response.body().getTrackingid() != null) {
                // An empty stored value means no tracking ID exists yet; an existing one is kept,
                // so the first ID received is the one that stays.
                String trackingId = AppPrefs.getInstance(activity).getString(activity, Constants.trackingIdKey, "");
                if (trackingId.equalsIgnoreCase("")) {
                    AppPrefs.getInstance(activity).putString(activity, Constants.trackingIdKey, response.body().getTrackingid());
                }
                Logger.debug("Trackrecordsss", response.body().getTrackingid());
            }
            activity.prefsHelper.putString(activity.getApplicationContext(), ParamKey.access_token.name(), response.body().getAccessToken());
            activity.prefsHelper.putString(activity.getApplicationContext(), ParamKey.token_type.name(), response.body().getToken_type());
            activity.prefsHelper.putString(activity.getApplicationContext(), ParamKey.SubscriberProductID.name(), response.body().getSubscriberProductID());
            // The static SessionHolder copies last only for the running process; after a restart,
            // only the preference copies remain.
            SessionHolder.accessToken = response.body().getAccessToken();
            activity.subscriberProductId = response.body().getSubscriberProductID();
            SessionHolder.subscriberProductId = activity.subscriberProductId;
            Logger.info("SubscriberProductID", response.body().getSubscriberProductID());

            // Reached only on the OK path, once the token values are stored both in preferences
            // and in SessionHolder.
            activity.fetchAppConfiguration();
        }
    }

}
