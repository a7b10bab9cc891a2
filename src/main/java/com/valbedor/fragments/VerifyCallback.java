/*
 * Handles the reply to the verify request made by VerifyFragment. When the body's success flag is
 * set, it stores the store's settings, URLs and IDs in AppPrefs, marks the fragment verified, and
 * sets the MMR_1 value and validity flags. It then hands control back to the host: onUdiMissing
 * when no UDI is saved, otherwise continueWithImei or continueWithoutImei depending on MMR_1. When
 * the flag is not set, NotTradableFragment is shown. A thrown failure clears only the reference
 * code, shows error toasts and returns to LandingFragment.
 */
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

class VerifyCallback implements ResponseListener<Response<SocketDataSync>> {
    final VerifyFragment host;

    VerifyCallback(VerifyFragment host) {
        this.host = host;
    }

    /**
     * Resets the stored reference code and store IDs and clears the encryption flag, then goes
     * back to the landing screen. A refusal that still carries the store's data comes from a store
     * that takes no trade-ins: AuthCallback hands every IsSuccess false reply here, so it goes on
     * to the not tradable branch of onSuccess.
     */
    @Override
    public void onError(Response<SocketDataSync> jsonElementResponse) {
        // Both checks are needed: a reply with no body, or with a body whose data is null, falls
        // through to the reset below.
        if (jsonElementResponse.body() != null && jsonElementResponse.body().getData() != null) {
            onSuccess(jsonElementResponse);
            return;
        }

        // The reference code key is cleared here as well as the store keys.
        AppPrefs.getInstance(host.getActivity()).putString(host.getActivity(), Constants.existingRefCodeKey, "");
        AppPrefs.getInstance(host.getActivity()).putString(host.getActivity(), "QrCodeID", "");
        AppPrefs.getInstance(host.getActivity()).putString(host.getActivity(), Constants.storeIdKey, "");
        AppPrefs.getInstance(host.getActivity()).putString(host.getActivity(), Constants.enterprisePartnerIdKey, "");
        AppPrefs.getInstance(host.getActivity()).putBoolean(host.getActivity(), Constants.isEncryptedKey, false);

        host.setVerified(false);

        // An error response may have no body; the toast is skipped then.
        if (host.getActivity() != null && jsonElementResponse.body() != null) {
            Toast.makeText(host.getActivity(), jsonElementResponse.body().getMessage(), Toast.LENGTH_LONG).show();
        }
        // A detached fragment gives a null activity, which casts to null, so the title update is
        // skipped.
        CheckingDeviceActivity activity = ((CheckingDeviceActivity) host.getActivity());
        if (activity != null) {
            activity.setTitleAndLockDrawer(host.getResources().getString(R.string.DASHBOARD));
        }
        LandingFragment fragment = new LandingFragment();
        host.replaceFragment(R.id.container, fragment, "VerifyManual", false);

    }

    @Override
    public void onSuccess(Response<SocketDataSync> jsonElementResponse) {
        // Logs Retrofit's HTTP status message, not the message inside the body.
        Logger.debug("verify response", jsonElementResponse.message());
        // Branches on the success flag inside the body rather than on the HTTP status; when
        // onError delegates here, the body and its data are already known to be non-null.
        if (jsonElementResponse.body().isSuccess()) {
            // Every value written in this branch is copied unchanged from getData() under its own
            // key.
            AppPrefs.getInstance(host.getActivity()).putString(host.getActivity(), Constants.onlineWebsiteUrlKey, jsonElementResponse.body().getData().getOnlineWebsiteUrl());
            host.setVerified(true);
            AppPrefs.getInstance(host.getActivity()).putString(host.getActivity(), Constants.tradeInValidityDaysKey, jsonElementResponse.body().getData().getTradeInValidityDays());
            AppPrefs.getInstance(host.getActivity()).putString(host.getActivity(), Constants.quoteExpireDaysKey, jsonElementResponse.body().getData().getQuoteExpireDays());
            AppPrefs.getInstance(host.getActivity()).putString(host.getActivity(), Constants.locationIdKey, jsonElementResponse.body().getData().getLocationID());
            AppPrefs.getInstance(host.getActivity()).putString(host.getActivity(), Constants.cacheManagerIdKey, jsonElementResponse.body().getData().getCacheManagerID());
            AppPrefs.getInstance(host.getActivity()).putString(host.getActivity(), Constants.currencySymbolKey, jsonElementResponse.body().getData().getCurrencySymbol());
            AppPrefs.getInstance(host.getActivity()).putString(host.getActivity(), Constants.userIdKey, jsonElementResponse.body().getData().getUserID());
            AppPrefs.getInstance(host.getActivity()).putString(host.getActivity(), "TermsConditionUrl", jsonElementResponse.body().getData().getTermsConditionUrl());

            // The store ID is saved under both the store ID key and QrCodeID, the same keys
            // onError blanks.
            AppPrefs.getInstance(host.getActivity()).putString(host.getActivity(), Constants.storeIdKey, jsonElementResponse.body().getData().getStoreID());
            AppPrefs.getInstance(host.getActivity()).putString(host.getActivity(), Constants.enterprisePartnerIdKey, jsonElementResponse.body().getData().getEnterprisePartnerID());
            AppPrefs.getInstance(host.getActivity()).putString(host.getActivity(), "QrCodeID", jsonElementResponse.body().getData().getStoreID());

            AppPrefs.getInstance(host.getActivity()).putString(host.getActivity(), "PrivacyUrl", jsonElementResponse.body().getData().getPrivacyPolicy());

            // No usable IMEI stored yet: store the dummy one from the server
            if (AppPrefs.getInstance(host.getActivity()).getDeviceString(host.getActivity(), "MMR_1", "").length() == 0 || AppPrefs.getInstance(host.getActivity()).getDeviceString(host.getActivity(), "MMR_1", "").equalsIgnoreCase("N/A")) {
                AppPrefs.getInstance(host.getActivity()).putString(host.getActivity(), "MMR_1", jsonElementResponse.body().getData().getDummyIMEI());
                // Replacing MMR_1 also records isValidImeiKey as false; an MMR_1 that already
                // holds a real value keeps its flag unchanged.
                host.prefs.putBoolean(host.getActivity(), Constants.isValidImeiKey, false);
            }

            // Only an empty MMR_3 sets isValidSerialKey to false; a non-empty one leaves the flag
            // as it was.
            if (host.prefs.getDeviceString(host.getActivity(), "MMR_3", "").equals("")) {
                host.prefs.putBoolean(host.getActivity(), Constants.isValidSerialKey, false);
            }


            // The dummy value and the server's isDumyIMEI flag are stored on every successful
            // verify, whether or not MMR_1 was replaced above.
            AppPrefs.getInstance(host.getActivity()).putString(host.getActivity(), Constants.dummyImeiKey, jsonElementResponse.body().getData().getDummyIMEI());
            AppPrefs.getInstance(host.getActivity()).putBoolean(host.getActivity(), Constants.isDummyImeiKey, jsonElementResponse.body().getData().isDumyIMEI());

            // With no saved UDI, the host's onUdiMissing takes over and neither IMEI continuation
            // runs.
            if (host.prefs.getString(host.getActivity(), ParamKey.UDI.name(), "").isEmpty() || host.prefs.getString(host.getActivity(), ParamKey.UDI.name(), "").equals("")) {
                host.onUdiMissing();
            } else {
                // MMR_1 is read again with the same empty or N/A test used above.
                if (AppPrefs.getInstance(host.getActivity()).getDeviceString(host.getActivity(), "MMR_1", "").length() == 0 || AppPrefs.getInstance(host.getActivity()).getDeviceString(host.getActivity(), "MMR_1", "").equalsIgnoreCase("N/A")) {
                    // Below API level 24 (Android N), this branch calls no continuation.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        host.continueWithoutImei();
                    }
                } else {
                    host.continueWithImei();
                }
            }
        } else {
            // Preferences saved by earlier verifies are left as they are on this path.
            host.setVerified(false);
            NotTradableFragment fragment = new NotTradableFragment();
            host.replaceFragment(R.id.container, fragment, "VerifyManual", false);
        }
    }

    @Override
    public void onFailure(Throwable t) {
        // Only the reference code is cleared on a thrown failure; the store IDs and the encryption
        // flag keep their stored values.
        AppPrefs.getInstance(host.getActivity()).putString(host.getActivity(), Constants.existingRefCodeKey, "");

        StringResolver resolver = new StringResolver();

        Toast.makeText(host.getActivity(), resolver.resolve(host.getString(R.string.tagapi_error_toast), host.getActivity()), Toast.LENGTH_LONG).show();

        CheckingDeviceActivity activity = ((CheckingDeviceActivity) host.getActivity());
        String tagDash = resolver.resolve(host.getString(R.string.tagDASHBOARD), host.getActivity());

        if (activity != null)
            activity.setTitleAndLockDrawer(tagDash);

        LandingFragment fragment = new LandingFragment();
        // This path uses the tag "Landing", while onError and the not-tradable branch use
        // "VerifyManual".
        host.replaceFragment(R.id.container, fragment, "Landing", false);
        // An UnknownHostException adds a no-internet toast after the generic error toast.
        if (t instanceof UnknownHostException) {
            Toast.makeText(host.getActivity(), resolver.resolve(host.getString(R.string.tagNoInternet), host.getActivity()), Toast.LENGTH_LONG).show();
        }
    }
}
