/*
 * Receives the reply to the model request and writes it straight into the WhoMadeItFragment it was
 * given: that fragment's models list, adapter and recycler view, plus the progress dialog that
 * WhoMadeItFragment holds statically. Each of the three outcomes first closes that dialog if it is
 * showing. A failure or an error reply shows a toast and hides the fragment's container. A reply
 * that arrives builds a new DeviceListAdapter over the models.
 */
package com.valbedor.testing_profiles.ui.fragment;

import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.adapters.DeviceListAdapter;

import com.valbedor.ApiController.ResponseListener;
import com.valbedor.models.SocketDataSync;
import com.valbedor_demo_v3.R;

import java.net.UnknownHostException;
import java.util.ArrayList;

import retrofit2.Response;

/**
 * Handles the reply to the model list request, filling the fragment's list or closing the
 * fragment on error (as MakeListCallback does for makes).
 */
class ModelListCallback implements ResponseListener<Response<SocketDataSync>> {
    final WhoMadeItFragment fragment;

    ModelListCallback(WhoMadeItFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(Throwable throwable) {
        String s;
        // A failed host lookup counts as no connection and gets the NoInternet text; any other
        // throwable gets the generic API error text.
        if (throwable instanceof UnknownHostException)
            s = fragment.getResources().getString(R.string.NoInternet);
        else
            s = fragment.getResources().getString(R.string.api_error_toast);
        Toast.makeText(fragment.getActivity(), s, Toast.LENGTH_LONG).show();
        if (WhoMadeItFragment.progressDialog.isShowing())
            WhoMadeItFragment.progressDialog.dismiss();
        fragment.hideContainer();
    }

    @Override
    public void onError(Response<SocketDataSync> response) {
        String s = fragment.getResources().getString(R.string.api_error_toast);
        Toast.makeText(fragment.getActivity(), s, Toast.LENGTH_LONG).show();
        if (WhoMadeItFragment.progressDialog.isShowing())
            WhoMadeItFragment.progressDialog.dismiss();
        fragment.hideContainer();
    }

    @Override
    public void onSuccess(Response<SocketDataSync> response) {
        if (WhoMadeItFragment.progressDialog.isShowing())
            WhoMadeItFragment.progressDialog.dismiss();
        // The old list is emptied before a fresh one replaces it. A reply that is not successful,
        // or whose body reports no success, therefore leaves an empty list.
        if (fragment.models != null)
            fragment.models.clear();
        fragment.models = new ArrayList<>();
        if (response.isSuccessful() && response.body().isSuccess())
            fragment.models = response.body().getData().getModel();
        fragment.adapter = new DeviceListAdapter(fragment.getActivity(), fragment.models, fragment, false);
        fragment.recyclerView.setAdapter(fragment.adapter);
        fragment.recyclerView.setLayoutManager(new LinearLayoutManager(fragment.getActivity()));
    }
}
