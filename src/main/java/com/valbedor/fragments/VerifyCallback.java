package com.valbedor.fragments;

import android.os.Build;
import android.widget.Toast;

import app.config.Constants;
import app.config.ParamKey;
import app.language.data.repository.StringResolver;

import com.valbedor.ApiController.ResponseListener;
import com.valbedor.activities.CheckingDeviceActivity;
import com.valbedor.models.SocketDataSync;
import com.valbedor.utils.AppPrefs;
import com.valbedor.utils.Logger;
import com.valbedor_demo_v3.R;

import java.net.UnknownHostException;

import retrofit2.Response;

/**
 * Handles the verify reply: on success it stores the store configuration and continues the device
 * flow, otherwise it shows the not tradable screen.
 */
class VerifyCallback implements ResponseListener<Response<SocketDataSync>> {
    final VerifyFragment host;

    VerifyCallback(VerifyFragment host) {
        this.host = host;
    }

    /**
     * Resets the stored reference code and store IDs and clears the encryption flag, then goes
     * back to the landing screen.
     */
    @Override
    public void onError(Response<SocketDataSync> jsonElementResponse) {

        AppPrefs.getInstance(host.f()).putString(host.f(), Constants.existingRefCodeKey, "");
        AppPrefs.getInstance(host.f()).putString(host.f(), "QrCodeID", "");
        AppPrefs.getInstance(host.f()).putString(host.f(), Constants.storeIdKey, "");
        AppPrefs.getInstance(host.f()).putString(host.f(), Constants.enterprisePartnerIdKey, "");
        AppPrefs.getInstance(host.f()).putBoolean(host.f(), Constants.isEncryptedKey, false);

        host.setVerified(false);

        if (host.f() != null) {
            Toast.makeText(host.f(), jsonElementResponse.body().getMessage(), Toast.LENGTH_LONG).show();
        }
        CheckingDeviceActivity mainActivity = ((CheckingDeviceActivity) host.f());
        if (mainActivity != null) {
            mainActivity.setTitleAndLockDrawer(host.y().getString(R.string.DASHBOARD));
        }
        LandingFragment fragment = new LandingFragment();
        host.replaceFragment(R.id.container, fragment, "VerifyManual", false);

    }

    @Override
    public void onSuccess(Response<SocketDataSync> jsonElementResponse) {
        Logger.debug("verify response", jsonElementResponse.message());
        // Unlike the device check, this branches on the body's success flag, not the HTTP status,
        // so a null body throws here.
        if (jsonElementResponse.body().isSuccess()) {
            AppPrefs.getInstance(host.f()).putString(host.f(), Constants.onlineWebsiteUrlKey, jsonElementResponse.body().getData().getOnlineWebsiteUrl());
            // Marks the device verified before the remaining settings are written.
            host.setVerified(true);
            AppPrefs.getInstance(host.f()).putString(host.f(), Constants.tradeInValidityDaysKey, jsonElementResponse.body().getData().getTradeInValidityDays());
            AppPrefs.getInstance(host.f()).putString(host.f(), Constants.quoteExpireDaysKey, jsonElementResponse.body().getData().getQuoteExpireDays());
            AppPrefs.getInstance(host.f()).putString(host.f(), Constants.locationIdKey, jsonElementResponse.body().getData().getLocationID());
            AppPrefs.getInstance(host.f()).putString(host.f(), Constants.cacheManagerIdKey, jsonElementResponse.body().getData().getCacheManagerID());
            AppPrefs.getInstance(host.f()).putString(host.f(), Constants.currencySymbolKey, jsonElementResponse.body().getData().getCurrencySymbol());
            AppPrefs.getInstance(host.f()).putString(host.f(), Constants.userIdLabel, jsonElementResponse.body().getData().getUserID());
            AppPrefs.getInstance(host.f()).putString(host.f(), "TermsConditionUrl", jsonElementResponse.body().getData().getTermsConditionUrl());

            AppPrefs.getInstance(host.f()).putString(host.f(), Constants.storeIdKey, jsonElementResponse.body().getData().getStoreID());
            AppPrefs.getInstance(host.f()).putString(host.f(), Constants.enterprisePartnerIdKey, jsonElementResponse.body().getData().getEnterprisePartnerID());
            AppPrefs.getInstance(host.f()).putString(host.f(), "QrCodeID", jsonElementResponse.body().getData().getStoreID());

            AppPrefs.getInstance(host.f()).putString(host.f(), "PrivacyUrl", jsonElementResponse.body().getData().getPrivacyPolicy());

            // No usable IMEI stored yet: store the dummy one from the server
            if (AppPrefs.getInstance(host.f()).getDeviceString(host.f(), "MMR_1", "").length() == 0 || AppPrefs.getInstance(host.f()).getDeviceString(host.f(), "MMR_1", "").equalsIgnoreCase("N/A")) {
                AppPrefs.getInstance(host.f()).putDeviceString(host.f(), "MMR_1", jsonElementResponse.body().getData().getDummyIMEI());
                host.prefs.putBoolean(host.f(), Constants.isValidImeiKey, false);
            }

            // An empty MMR_3 only marks the serial as not valid and stores nothing in its place.
            if (host.prefs.getDeviceString(host.f(), "MMR_3", "").equals("")) {
                host.prefs.putBoolean(host.f(), Constants.isValidSerialKey, false);
            }


            AppPrefs.getInstance(host.f()).putString(host.f(), Constants.dummyImeiKey, jsonElementResponse.body().getData().getDummyIMEI());
            AppPrefs.getInstance(host.f()).putBoolean(host.f(), Constants.isDummyImeiKey, jsonElementResponse.body().getData().isDumyIMEI());

            // A missing UDI takes priority over the IMEI branch below.
            if (host.prefs.getString(host.f(), ParamKey.UDI.name(), "").isEmpty() || host.prefs.getString(host.f(), ParamKey.UDI.name(), "").equals("")) {
                host.onUdiMissing();
            } else {
                // MMR_1 is checked again after the dummy may have been written, so the
                // without-IMEI path runs only when the dummy was also empty or N/A.
                if (AppPrefs.getInstance(host.f()).getDeviceString(host.f(), "MMR_1", "").length() == 0 || AppPrefs.getInstance(host.f()).getDeviceString(host.f(), "MMR_1", "").equalsIgnoreCase("N/A")) {
                    // Below Android N this branch does nothing, and the flow stops here.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        host.continueWithoutImei();
                    }
                } else {
                    host.continueWithImei();
                }
            }
        } else {
            host.setVerified(false);
            NotTradableFragment fragment = new NotTradableFragment();
            host.replaceFragment(R.id.container, fragment, "VerifyManual", false);
        }
    }

    @Override
    public void onFailure(Throwable t) {
        // The reference code is cleared even when the request itself failed.
        AppPrefs.getInstance(host.f()).putString(host.f(), Constants.existingRefCodeKey, "");

        StringResolver resolver = new StringResolver();

        Toast.makeText(host.f(), resolver.resolve(host.c(R.string.tagapi_error_toast), host.f()), Toast.LENGTH_LONG).show();

        CheckingDeviceActivity h = ((CheckingDeviceActivity) host.f());
        String tagDash = resolver.resolve(host.c(R.string.tagDASHBOARD), host.f());

        if (h != null)
            h.setTitleAndLockDrawer(tagDash);

        LandingFragment fragment = new LandingFragment();
        host.replaceFragment(R.id.container, fragment, "Landing", false);
        if (t instanceof UnknownHostException) {
            Toast.makeText(host.f(), resolver.resolve(host.c(R.string.tagNoInternet), host.f()), Toast.LENGTH_LONG).show();
        }
    }
}
