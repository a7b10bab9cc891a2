/*
 * Receives the result of the device-condition upload started from CameraCaptureFragment and
 * reports it to the user. onError and onSuccess dismiss the fragment's progress dialog on both the
 * normal and the exceptional path. A successful body shows a confirmation, then the device
 * condition, then deletes the captured files, in that order.
 */
package com.valbedor.fragments;

import android.widget.Toast;

import app.language.data.repository.StringResolver;

import com.valbedor.models.SocketDataSync;
import com.valbedor.utils.AppPrefs;
import com.valbedor.utils.Logger;
import com.valbedor_demo_v3.R;

import java.net.UnknownHostException;

import retrofit2.Response;

class DeviceConditionUploadCallback implements com.valbedor.ApiController.ResponseListener<Response<SocketDataSync>> {

    final CameraCaptureFragment fragment;
    final AppPrefs settings;
    final StringResolver stringHelper;

    DeviceConditionUploadCallback(CameraCaptureFragment fragment, AppPrefs settings, StringResolver stringHelper) {
        this.fragment = fragment;
        this.settings = settings;
        this.stringHelper = stringHelper;
    }

    @Override
    public void onFailure(Throwable t) {
        try {
            // A new StringResolver is built here rather than using the stringHelper field.
            StringResolver helper = new StringResolver();
            // An unknown host means the server name could not be resolved, so a no-internet
            // message is shown in addition to the raw message below.
            if (t instanceof UnknownHostException) {
                Toast.makeText(fragment.getActivity(), helper.resolve(fragment.getString(R.string.tagNoInternet), fragment.getActivity()), Toast.LENGTH_LONG).show();
            }
            fragment.dismissProgress();
            // Shown for every failure, so an unknown-host failure produces two toasts.
            Toast.makeText(fragment.getContext(), t.getMessage(), Toast.LENGTH_LONG).show();
            Logger.log("error", t.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Response<SocketDataSync> response) {
        try {
            // The body may be null; the resulting exception is caught and the progress dialog is
            // dismissed there.
            SocketDataSync body = response.body();
            Toast.makeText(fragment.getContext(), body.getMessage(), Toast.LENGTH_LONG).show();
            fragment.dismissProgress();
        } catch (Exception e) {
            fragment.dismissProgress();
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(Response<SocketDataSync> response) {
        try {
            // A response that is not successful, or has a null body, shows nothing but still
            // reaches dismissProgress.
            if (response.isSuccessful()) {
                SocketDataSync body = response.body();
                if (body != null) {
                    if (body.isSuccess()) {
                        settings.showMessage(fragment.context, stringHelper.resolve(fragment.getString(R.string.tagcaputre_condition_msg), fragment.getActivity()));
                        // The captured files are deleted only after the condition is shown; a
                        // rejected upload leaves them in place here.
                        fragment.showDeviceCondition();
                        fragment.deleteCapturedFiles();
                    } else {
                        Toast.makeText(fragment.getContext(), body.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            }
            fragment.dismissProgress();
        } catch (Exception e) {
            fragment.dismissProgress();
            e.printStackTrace();
        }
    }
}
