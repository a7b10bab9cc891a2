/*
 * Handles the device-check response for VerifyFragment. When the body reports success, the
 * returned UDI is saved in preferences and in SessionHolder before the fragment continues. Both
 * error paths show a toast, set the title with the drawer locked, and replace the container with
 * LandingFragment. A network failure adds a second toast for an unknown host.
 */
package com.valbedor.fragments;

import android.widget.Toast;

import app.language.data.repository.StringResolver;

import com.valbedor.ApiController.ResponseListener;
import com.valbedor.activities.CheckingDeviceActivity;
import com.valbedor.models.SocketDataSync;
import com.valbedor.utils.Logger;
import com.valbedor_demo_v3.R;
import app.config.ParamKey;
import app.config.SessionHolder;

import java.net.UnknownHostException;

import retrofit2.Response;

class DeviceCheckCallback implements ResponseListener<Response<SocketDataSync>> {
    final VerifyFragment fragment;

    DeviceCheckCallback(VerifyFragment verifyFragment) {
        this.fragment = verifyFragment;
    }

    @Override
    public void onSuccess(Response<SocketDataSync> socketDataSyncResponse) {
        // Logs the UDI before checking isSuccess, so body() and getData() are read even for
        // unsuccessful replies.
        Logger.info("UDI", socketDataSyncResponse.body().getData().getUDI());
        if (socketDataSyncResponse.body().isSuccess()) {
            String udiString = socketDataSyncResponse.body().getData().getUDI();
            // The UDI is stored under the ParamKey.UDI constant's name and mirrored in
            // SessionHolder before continueWithUdi runs, so the next step can read it from either
            // place.
            this.fragment.prefs.putString(this.fragment.getActivity(), ParamKey.UDI.name(), udiString);
            Logger.debug("UDI", udiString);
            SessionHolder.udi = udiString;
            // An unsuccessful body does nothing at all: no toast and no navigation.
            this.fragment.continueWithUdi();
        }
    }

    @Override
    public void onError(Response<SocketDataSync> t) {
        StringResolver resolver = new StringResolver();
        Toast.makeText(this.fragment.getActivity(), resolver.resolve(this.fragment.getString(R.string.tagapi_error_toast), this.fragment.getActivity()), Toast.LENGTH_LONG).show();
        CheckingDeviceActivity checkingDevActivity = (CheckingDeviceActivity) this.fragment.getActivity();
        String title = resolver.resolve(this.fragment.getString(R.string.tagDASHBOARD), this.fragment.getActivity());
        // The fragment may already be detached, so getActivity can be null; casting null succeeds
        // and only the title call is skipped.
        if (checkingDevActivity != null) {
            checkingDevActivity.setTitleAndLockDrawer(title);
        }
        // The fragment is replaced under the tag "VerifyManual" here, while onFailure uses
        // "Landing".
        this.fragment.replaceFragment(R.id.container, new LandingFragment(), "VerifyManual", false);
    }

    @Override
    public void onFailure(Throwable t) {
        StringResolver resolver = new StringResolver();
        Toast.makeText(this.fragment.getActivity(), resolver.resolve(this.fragment.getString(R.string.tagapi_error_toast), this.fragment.getActivity()), Toast.LENGTH_LONG).show();
        CheckingDeviceActivity checkingDevActivity = (CheckingDeviceActivity) this.fragment.getActivity();
        // Here the title comes straight from resources, while onError passes it through
        // StringResolver.
        if (checkingDevActivity != null) {
            checkingDevActivity.setTitleAndLockDrawer(this.fragment.getResources().getString(R.string.DASHBOARD));
        }
        this.fragment.replaceFragment(R.id.container, new LandingFragment(), "Landing", false);
        // An unknown host means no network, so a no-internet toast is shown on top of the generic
        // error toast.
        if (t instanceof UnknownHostException) {
            Toast.makeText(this.fragment.getActivity(), resolver.resolve(this.fragment.getString(R.string.tagNoInternet), this.fragment.getActivity()), Toast.LENGTH_LONG).show();
        }
    }
}
