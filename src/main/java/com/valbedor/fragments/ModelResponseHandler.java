/*
 * Handles the result of the network request for device models on behalf of WrongScreenFragment.
 * Every outcome first dismisses the progress dialog if it is showing. A failure or an error
 * response shows a localized error toast. A success replaces the fragment's model list, attaches
 * it to the model input through a ModelAdapter and then makes the input editable.
 */
package com.valbedor.fragments;

import android.graphics.Color;
import android.widget.Toast;

import app.adapters.ModelAdapter;
import app.language.data.repository.StringResolver;

import com.valbedor.ApiController.ResponseListener;
import com.valbedor.models.SocketDataSync;
import com.valbedor_demo_v3.R;

import java.net.UnknownHostException;

import retrofit2.Response;

class ModelResponseHandler implements ResponseListener<Response<SocketDataSync>> {
    final WrongScreenFragment fragment;

    ModelResponseHandler(WrongScreenFragment owner) {
        fragment = owner;
    }

    @Override
    public void onFailure(Throwable th) {
        if (fragment.progressDialog.isShowing()) {
            fragment.progressDialog.dismiss();
        }
        StringResolver stringResolver = new StringResolver();
        // getActivity() may be null after detach, so toasts are shown only while a context exists.
        if (fragment.getActivity() != null) {
            Toast.makeText(fragment.getActivity(), stringResolver.localize(fragment.getString(R.string.tagapi_error_toast), fragment.getActivity()), Toast.LENGTH_LONG).show();
        }
        // UnknownHostException means the server name could not be resolved, usually because there
        // is no connection, so a no-internet toast is added after the generic one.
        if (th instanceof UnknownHostException && fragment.getActivity() != null) {
            Toast.makeText(fragment.getActivity(), stringResolver.localize(fragment.getString(R.string.tagNoInternet), fragment.getActivity()), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onError(Response<SocketDataSync> response) {
        if (fragment.progressDialog.isShowing()) {
            fragment.progressDialog.dismiss();
        }
        if (fragment.getActivity() != null) {
            StringResolver stringResolver = new StringResolver();
            Toast.makeText(fragment.getActivity(), stringResolver.localize(fragment.getString(R.string.tagapi_error_toast), fragment.getActivity()), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onSuccess(Response<SocketDataSync> response) {
        if (fragment.progressDialog.isShowing()) {
            fragment.progressDialog.dismiss();
        }
        try {
            // The list is cleared first so that a repeated request does not duplicate models.
            fragment.modelList.clear();
            // A missing body or data object throws a NullPointerException here, which the catch
            // below logs, so the input keeps its previous adapter and state.
            fragment.modelList.addAll(response.body().getData().getModel());
            ModelAdapter modelAdapter = new ModelAdapter(fragment.getContext(), fragment.modelList);
            fragment.modelInput.setThreshold(0);
            fragment.modelInput.setAdapter(modelAdapter);
            fragment.modelInput.setTextColor(Color.BLACK);
            fragment.modelInput.setEnabled(true);

        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
