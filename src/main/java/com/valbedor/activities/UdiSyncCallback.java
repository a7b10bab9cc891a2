/*
 * Handles the UDI request result for WelcomeActivity. The failure and error paths close the
 * progress dialog and show toasts. On success it stores the UDI and UDID in preferences, saves the
 * UDI through Logger and puts it in SessionHolder. It then loads content under the same permission
 * and WorkProfile rule as AppConfigSyncCallback.
 */
package com.valbedor.activities;

import android.widget.Toast;

import app.config.ParamKey;
import app.config.SessionHolder;

import com.valbedor.ApiController.ResponseListener;
import com.valbedor.fragments.PermissionChecker;
import com.valbedor.models.SocketDataSync;
import com.valbedor.utils.AppPrefs;
import com.valbedor.utils.ConfigKey;
import com.valbedor.utils.Logger;
import com.valbedor_demo_v3.R;

import java.net.UnknownHostException;

import retrofit2.Response;

class UdiSyncCallback implements ResponseListener<Response<SocketDataSync>> {
    final WelcomeActivity activity;

    UdiSyncCallback(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Throwable t) {
        // The activity's progressDialog must be non-null here; it is dismissed and then cleared.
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
        // Logged before the success flag is checked, so the body's data is read on every response
        // that reaches this method.
        Logger.log("UDI", response.body().getData().getUDI());
        if (response.body().isSuccess()) {

            String udi = response.body().getData().getUDI();
            // Writes the ParamKey.UDI preference that AppConfigSyncCallback checks when choosing
            // between loading content and fetching a UDI.
            activity.prefsHelper.putString(activity, ParamKey.UDI.name(), udi);
            activity.prefsHelper.putString(activity, ParamKey.UDID.name(), response.body().getData().getUDID());
            Logger.save("UDI", udi);
            // SessionHolder.udi is a shared static field, updated together with the preference.
            SessionHolder.udi = udi;
            boolean isPermit = PermissionChecker.check(true, AppPrefs.getInstance(activity), activity, activity, activity);

            // Content loads when the WorkProfile preference is not "true" or the permission check
            // passed; an unsuccessful body does nothing beyond the log above.
            if (!Boolean.parseBoolean(AppPrefs.getInstance(activity).getString(activity, String.valueOf(ConfigKey.WorkProfile_Android_Cellde_Online), "false")) || isPermit)
                activity.loadContent(false);
        }
    }
}
