/*
 * Handles the result of the network request for storage capacities on behalf of
 * WrongScreenFragment. Each of the three outcomes first dismisses the fragment's progress dialog
 * if it is showing. A failure or an error response shows a localized error toast. A success
 * replaces the fragment's capacity list, binds it to the storage input as a dropdown and then
 * enables that field.
 */
package com.valbedor.fragments;

import android.graphics.Color;
import android.widget.Toast;

import app.adapters.StorageCapacityAdapter;
import app.language.data.repository.StringResolver;

import com.valbedor.ApiController.ResponseListener;
import com.valbedor.models.SocketDataSync;
import com.valbedor_demo_v3.R;

import java.net.UnknownHostException;
import java.util.ArrayList;

import retrofit2.Response;

class CapacityResponseHandler implements ResponseListener<Response<SocketDataSync>> {
    final WrongScreenFragment fragment;

    CapacityResponseHandler(WrongScreenFragment wrongScreenFragment) {
        fragment = wrongScreenFragment;
    }

    @Override
    public void onFailure(Throwable th) {
        if (fragment.progressDialog.isShowing()) {
            fragment.progressDialog.dismiss();
        }
        StringResolver stringResolver = new StringResolver();
        // getActivity() is null once the fragment is detached, so toasts show only while it returns
        // a context.
        if (fragment.getActivity() != null) {
            Toast.makeText(fragment.getActivity(), stringResolver.localize(fragment.getString(R.string.tagapi_error_toast), fragment.getActivity()), Toast.LENGTH_LONG).show();
        }
        // An unknown host means the server name could not be resolved, so a second toast about the
        // missing connection follows the generic error toast.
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
            // Clearing first keeps entries from an earlier response from piling up when the
            // request is repeated.
            fragment.capacityList.clear();
            // Any null in the body or data chain throws here and is caught below, which leaves the
            // list empty and skips the input setup that follows.
            fragment.capacityList.addAll((ArrayList) response.body().getData().getModelCapacity());
            StorageCapacityAdapter storageCapacityAdapter = new StorageCapacityAdapter(fragment.getContext(), fragment.capacityList);
            // AutoCompleteTextView treats a threshold of 0 as 1, so suggestions appear after the
            // first typed character.
            fragment.storageInput.setThreshold(0);
            fragment.storageInput.setAdapter(storageCapacityAdapter);
            fragment.storageInput.setTextColor(Color.BLACK);
            fragment.storageInput.setEnabled(true);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
