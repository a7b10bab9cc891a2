/*
 * Handles the reply to a store-detail request made by VerifyFragment. A successful HTTP response
 * copies the enterprise partner and store IDs into the fragment and into AppPrefs, along with
 * store type and user ID, clears the fragment's awaitingSync flag and calls onStoreSynced. An
 * unsuccessful response or an error marks the fragment unverified, shows the server's message,
 * sets the dashboard title and puts a LandingFragment in the container. A thrown failure shows a
 * generic error toast instead and also returns to the landing screen.
 */
package com.valbedor.fragments;

import android.widget.Toast;

import app.config.Constants;
import app.config.ParamKey;
import app.language.data.repository.StringResolver;

import com.valbedor.ApiController.ResponseListener;
import com.valbedor.activities.CheckingDeviceActivity;
import com.valbedor.models.SocketDataSync;
import com.valbedor.utils.AppPrefs;
import com.valbedor_demo_v3.R;

import java.net.UnknownHostException;

import retrofit2.Response;

class StoreDetailCallback implements ResponseListener<Response<SocketDataSync>> {
    final VerifyFragment host;

    StoreDetailCallback(VerifyFragment host) {
        this.host = host;
    }

    @Override
    public void onError(Response<SocketDataSync> response) {

        // Blanking QrCodeID, the store and partner IDs and clearing the encryption flag drops any
        // store saved by an earlier successful reply.
        AppPrefs.getInstance(host.getActivity()).putString(host.getActivity(), "QrCodeID", "");
        AppPrefs.getInstance(host.getActivity()).putString(host.getActivity(), Constants.storeIdKey, "");
        AppPrefs.getInstance(host.getActivity()).putString(host.getActivity(), Constants.enterprisePartnerIdKey, "");
        AppPrefs.getInstance(host.getActivity()).putBoolean(host.getActivity(), Constants.isEncryptedKey, false);

        host.setVerified(false);
        // The fragment may already be detached, so the activity can be null, and an error
        // response may have no body; the toast is skipped then.
        if (host.getActivity() != null && response.body() != null) {
            Toast.makeText(host.getActivity(), response.body().getMessage(), Toast.LENGTH_LONG).show();
        }
        // Casting a null activity yields null, so a detached fragment skips the title update
        // instead of failing here.
        CheckingDeviceActivity checkingDeviceActivity = ((CheckingDeviceActivity) host.getActivity());
        if (checkingDeviceActivity != null) {
            checkingDeviceActivity.setTitleAndLockDrawer(host.getResources().getString(R.string.DASHBOARD));
        }

        host.replaceFragment(R.id.container, new LandingFragment(), "VerifyManual", false);
    }

    @Override
    public void onSuccess(Response<SocketDataSync> response) {
        // isSuccessful is Retrofit's HTTP status check (codes 200 to 299), so the body's data is
        // read only on that path.
        if (response.isSuccessful()) {

            // Each ID is kept both in the fragment's fields and in AppPrefs; the store ID is
            // written under both QrCodeID and the store ID key.
            host.enterprisePartnerId = response.body().getData().getEnterprisePartnerID();
            host.storeId = response.body().getData().getStoreID();
            host.awaitingSync=false;
            // subscriberProductId is taken from preferences saved earlier, not from this reply.
            host.subscriberProductId = AppPrefs.getInstance(host.getActivity()).getString(host.getActivity(), ParamKey.SubscriberProductID.name(), "");

            AppPrefs.getInstance(host.getActivity()).putString(host.getActivity(), "QrCodeID", response.body().getData().getStoreID());
            AppPrefs.getInstance(host.getActivity()).putString(host.getActivity(), Constants.storeIdKey, response.body().getData().getStoreID());
            AppPrefs.getInstance(host.getActivity()).putString(host.getActivity(), Constants.enterprisePartnerIdKey, response.body().getData().getEnterprisePartnerID());
            AppPrefs.getInstance(host.getActivity()).putString(host.getActivity(), Constants.storeTypeKey, response.body().getData().getStoreType());
            AppPrefs.getInstance(host.getActivity()).putString(host.getActivity(), Constants.userIdKey, response.body().getData().getUserID());
            // onStoreSynced is called only after the fields and every preference above are set.
            host.onStoreSynced();
            return;
        }

        // Unlike onError, this path leaves the stored IDs and encryption flag as they were.
        host.setVerified(false);
        // An unsuccessful response carries no parsed body
        if (host.getActivity() != null && response.body() != null) {
            Toast.makeText(host.getActivity(), response.body().getMessage(), Toast.LENGTH_LONG).show();
        }

        CheckingDeviceActivity checkingDeviceActivity = ((CheckingDeviceActivity) host.getActivity());
        if (checkingDeviceActivity != null) {
            checkingDeviceActivity.setTitleAndLockDrawer(host.getResources().getString(R.string.DASHBOARD));
        }

        host.replaceFragment(R.id.container, new LandingFragment(), "VerifyManual", false);
    }


    @Override
    public void onFailure(Throwable t) {
        StringResolver resolver = new StringResolver();
        // Once the fragment has detached there is no activity to show anything in.
        if (host.getActivity() == null) {
            return;
        }

        // Both the error toast and the dashboard title text pass through StringResolver.resolve
        // instead of being shown as raw resource strings.
        Toast.makeText(host.getActivity(), resolver.resolve(host.getString(R.string.tagapi_error_toast), host.getActivity()), Toast.LENGTH_LONG).show();
        CheckingDeviceActivity checkingDeviceActivity = ((CheckingDeviceActivity) host.getActivity());
        String tagDash = resolver.resolve(host.getString(R.string.tagDASHBOARD), host.getActivity());

        if (checkingDeviceActivity != null)
            checkingDeviceActivity.setTitleAndLockDrawer(tagDash);

        // This path replaces the container under the tag "Landing", while the other two use
        // "VerifyManual".
        host.replaceFragment(R.id.container, new LandingFragment(), "Landing", false);
        // An UnknownHostException, thrown when the host name cannot be resolved, adds a second,
        // no-internet toast after the generic one.
        if (t instanceof UnknownHostException) {
            Toast.makeText(host.getActivity(), resolver.resolve(host.getString(R.string.tagNoInternet), host.getActivity()), Toast.LENGTH_LONG).show();
        }
    }
}
