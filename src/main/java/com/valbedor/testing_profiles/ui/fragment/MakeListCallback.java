/*
 * Handles the reply to the device make request that WhoMadeItFragment starts. Every outcome
 * dismisses the fragment's shared static progress dialog. Failure and error show a toast and then
 * remove the fragment's container. Success fills the fragment's make list and binds it to the
 * RecyclerView.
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

class MakeListCallback implements ResponseListener<Response<SocketDataSync>> {
    final WhoMadeItFragment fragment;

    MakeListCallback(WhoMadeItFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(Throwable throwable)
    {
        String s;
        // A failed host lookup is reported as no internet, and any other throwable gets the
        // general API error text.
        if(throwable instanceof UnknownHostException)
            s = fragment.getResources().getString(R.string.NoInternet);
        else
            s = fragment.getResources().getString(R.string.api_error_toast);
        Toast.makeText(fragment.getActivity(), s, Toast.LENGTH_LONG).show();
        if(WhoMadeItFragment.progressDialog.isShowing())
            WhoMadeItFragment.progressDialog.dismiss();
        fragment.hideContainer();
    }

    @Override
    public void onError(Response<SocketDataSync> response)
    {
        String s = fragment.getResources().getString(R.string.api_error_toast);
        Toast.makeText(fragment.getActivity(), s, Toast.LENGTH_LONG).show();
        if(WhoMadeItFragment.progressDialog.isShowing())
            WhoMadeItFragment.progressDialog.dismiss();
        fragment.hideContainer();
    }

    @Override
    public void onSuccess(Response<SocketDataSync> response)
    {
        if(WhoMadeItFragment.progressDialog.isShowing())
            WhoMadeItFragment.progressDialog.dismiss();
        // The old list is emptied in place before the field is pointed at a new one.
        if(fragment.makes != null)
            fragment.makes.clear();
        fragment.makes = new ArrayList<>();
        // If the HTTP call failed or the body's own success flag is false, makes stays a new empty
        // list, so the adapter below is built with no rows rather than null.
        if(response.isSuccessful() && response.body().isSuccess())
            fragment.makes = response.body().getData().getMake();
        fragment.adapter = new DeviceListAdapter(fragment.makes, fragment.getActivity(), fragment,true);
        // The adapter and layout manager are rebuilt on each success, replacing whatever the
        // RecyclerView held before.
        fragment.recyclerView.setAdapter(fragment.adapter);
        fragment.recyclerView.setLayoutManager(new LinearLayoutManager(fragment.getActivity()));
    }
}
