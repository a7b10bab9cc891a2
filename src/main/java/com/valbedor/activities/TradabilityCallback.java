/*
 * Handles the three outcomes of the request. Only success moves on: it stores the device price,
 * market name, SKU id, the make-model flag and the not-trade-in reason from the response data in
 * AppPrefs, then calls proceedToCheckingDevice. An error or a failure only shows a toast and
 * leaves the activity where it is.
 */
package com.valbedor.activities;

import android.widget.Toast;

import app.config.Constants;

import com.valbedor.ApiController.ResponseListener;
import com.valbedor.models.DataPojo;
import com.valbedor.models.SocketDataSync;
import com.valbedor.utils.AppPrefs;
import com.valbedor_demo_v3.R;

import retrofit2.Response;

/**
 * Handles checkTradability on the work-profile path: stores what the server tells of the device
 * and goes on to the device check.
 */
class TradabilityCallback implements ResponseListener<Response<SocketDataSync>> {

    final WelcomeActivity activity;

    TradabilityCallback(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Response<SocketDataSync> response) {
        DataPojo data = response.body().getData();
        AppPrefs prefs = AppPrefs.getInstance(activity);
        prefs.putString(activity, Constants.devicePriceKey, data.getDevicePrice());
        prefs.putString(activity, Constants.marketNameKey, data.getMarketName());
        prefs.putString(activity, Constants.skuIdKey, data.getSKUID());
        prefs.putBoolean(activity, Constants.isMakeModelExistsKey, data.isMakeModelExists());
        prefs.putString(activity, Constants.notTradeInReasonKey, data.getNotTradeInReason());
        // Runs only after all five values are stored, so the next step can read them from
        // AppPrefs.
        activity.proceedToCheckingDevice();
    }

    @Override
    public void onError(Response<SocketDataSync> response) {
        // Shows the server's message when the response carries a body, and otherwise the generic
        // API error text.
        Toast.makeText(activity, response.body() != null ? response.body().getMessage() : activity.getString(R.string.api_error_toast), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onFailure(Throwable t) {
        Toast.makeText(activity, activity.getResources().getText(R.string.api_error_toast), Toast.LENGTH_LONG).show();
    }
}
