/*
 * Handles the result of the configuration request made for WelcomeActivity. On failure or error it
 * only shows toasts. On success it copies each active entry whose key matches a ConfigKey constant
 * into preferences. The MandatoryPermission entry is the exception: it replaces the shared
 * PermissionRegistry.OPTIONAL_PERMISSIONS array instead. Afterwards, whether or not the body
 * reported success, it either loads content or asks the activity to fetch a UDI, depending on
 * whether a UDI is already stored.
 */
package com.valbedor.activities;

import android.widget.Toast;

import app.config.ParamKey;
import app.config.PermissionRegistry;

import com.valbedor.ApiController.ResponseListener;
import com.valbedor.fragments.PermissionChecker;
import com.valbedor.models.ConfigDataSync;
import com.valbedor.utils.AppPrefs;
import com.valbedor.utils.ConfigKey;
import com.valbedor_demo_v3.R;

import java.net.UnknownHostException;
import java.util.ArrayList;

import retrofit2.Response;

class AppConfigSyncCallback implements ResponseListener<Response<ConfigDataSync>> {
    final WelcomeActivity activity;

    AppConfigSyncCallback(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Throwable t) {

        // The generic API error toast is always shown; an UnknownHostException adds a second,
        // no-internet toast after it.
        Toast.makeText(activity, activity.stringResolver.resolve(activity.getString(R.string.tagapi_error_toast), activity), Toast.LENGTH_LONG).show();
        if (t instanceof UnknownHostException) {
            Toast.makeText(activity, activity.stringResolver.resolve(activity.getString(R.string.tagNoInternet), activity), Toast.LENGTH_LONG).show();

        }
    }

    @Override
    public void onError(Response<ConfigDataSync> error) {

        Toast.makeText(activity, activity.stringResolver.resolve(activity.getString(R.string.tagapi_error_toast), activity), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onSuccess(Response<ConfigDataSync> response) {
        // Only a body that reports success updates preferences and the permission list; the UDI
        // check below runs in either case.
        if (response.body().isSuccess()) {
            activity.prefsHelper.putBoolean(activity, "isBaseurl", true);
            activity.configDataList = new ArrayList<>();
            activity.configDataList = response.body().getData().getConfiguration();
            for (int i = 0; i < activity.configDataList.size(); i++) {
                for (ConfigKey configkey : ConfigKey.values()) {
                    // An entry counts only if its key equals the string form of some ConfigKey
                    // constant and it is active; inactive entries and unknown keys are skipped.
                    if (String.valueOf(configkey).equals(activity.configDataList.get(i).getConfigKey()) && activity.configDataList.get(i).isActive()) {
                        if (activity.configDataList.get(i).getConfigKey().equals(String.valueOf(ConfigKey.MandatoryPermission))) {
                            String value = activity.configDataList.get(i).getConfigValue();
                            // The value is split on colons, so "A:B" becomes the two-element array
                            // {"A", "B"}; RequestAllPermissionsActivity.markPermissionsRequired
                            // later iterates this shared static array.
                            PermissionRegistry.OPTIONAL_PERMISSIONS = value.split(":");

                        } else {
                            // Stored under the key's string form, so later reads such as the
                            // WorkProfile check below see the synced value.
                            activity.prefsHelper.putString(activity, String.valueOf(configkey), activity.configDataList.get(i).getConfigValue());
                        }

                    }
                }
            }
        }

        if (!activity.prefsHelper.getString(activity, ParamKey.UDI.name(), "").isEmpty() && !activity.prefsHelper.getString(activity, ParamKey.UDI.name(), "").equals("")) {
            boolean isPermit = PermissionChecker.check(true, AppPrefs.getInstance(activity), activity, activity, activity);

            // Content loads when the WorkProfile preference is not the text "true" (a missing
            // value defaults to "false") or when the permission check passed; otherwise nothing
            // further happens here.
            if (!Boolean.parseBoolean(AppPrefs.getInstance(activity).getString(activity, String.valueOf(ConfigKey.WorkProfile_Android_Cellde_Online), "false")) || isPermit)
                activity.loadContent(false);
        } else {
            // With no stored UDI, loading content is left to the fetchUdi path.
            activity.fetchUdi();
        }
    }
}
