/*
 * Handles the server's reply to a shipping-method request made for ShippingMethodFragment, and
 * writes the results straight into that fragment's fields. A network failure or an error response
 * shows a long translated toast, hides the progress indicator and sends the fragment back. A
 * success merges the returned choices into the fragment's option list, skipping duplicate IDs,
 * then rebuilds the list view. Last, it picks a singular or plural heading from the number of
 * options.
 */
package com.valbedor.fragments;

import android.widget.Toast;

import app.language.data.repository.StringResolver;

import com.valbedor.ApiController.ResponseListener;
import com.valbedor.models.SocketDataSync;
import com.valbedor_demo_v3.R;

import java.net.UnknownHostException;

import retrofit2.Response;

class LogisticChoiceCallback implements ResponseListener<Response<SocketDataSync>> {
    final ShippingMethodFragment fragment;

    LogisticChoiceCallback(ShippingMethodFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(Throwable t) {
        this.fragment.dismissProgress();
        StringResolver resolver = new StringResolver();
        // An UnknownHostException, which usually means there is no network, selects the
        // no-internet message; every other throwable gets the generic API error message.
        Toast.makeText(this.fragment.getActivity(), resolver.translate(t instanceof UnknownHostException ? this.fragment.getString(R.string.tagNoInternet) : this.fragment.getString(R.string.tagapi_error_toast), this.fragment.getActivity()), Toast.LENGTH_LONG).show();
        this.fragment.goBack();
    }

    @Override
    public void onError(Response<SocketDataSync> errorModelResponse) {
        StringResolver resolver = new StringResolver();
        // An error response always gets the generic message, whatever its status code.
        Toast.makeText(this.fragment.getActivity(), resolver.translate(this.fragment.getString(R.string.tagapi_error_toast), this.fragment.getActivity()), Toast.LENGTH_LONG).show();

        this.fragment.dismissProgress();
        this.fragment.goBack();
    }

    @Override
    public void onSuccess(Response<SocketDataSync> socketDataSyncResponse) {
        // The whole returned list replaces shippingMethods, but shippingOptions is only appended
        // to, never cleared, so options from earlier responses stay in it.
        this.fragment.shippingMethods = socketDataSyncResponse.body().getData().getLogisticChoiceList();
        // Options are kept unique by logistic choice ID, and the first occurrence wins.
        // seenIds persists on the fragment, so IDs already seen in an earlier response are
        // skipped too.
        for (int i = 0; i < this.fragment.shippingMethods.size(); i++) {
            try {
                if (!this.fragment.seenIds.contains(this.fragment.shippingMethods.get(i).getLogisticChoiceID())) {
                    this.fragment.seenIds.add(this.fragment.shippingMethods.get(i).getLogisticChoiceID());
                    // Stores a clone rather than the element of shippingMethods itself.
                    this.fragment.shippingOptions.add(this.fragment.shippingMethods.get(i).clone());
                }
            } catch (CloneNotSupportedException e) {
                // The ID was added to seenIds before the clone failed, so that choice is left out,
                // and any later copy of the same ID is skipped too.
                e.printStackTrace();
            }
        }
        // The list is rebuilt before the progress indicator is hidden and before the heading is
        // chosen.
        this.fragment.setupRecyclerView();
        this.fragment.dismissProgress();
        if (this.fragment.shippingOptions != null && this.fragment.shippingOptions.size() > 0) {
            // Example: three options pick the plural shipping-method heading, and one option picks
            // the single-shipping heading; with zero options the heading is left unchanged.
            String text = this.fragment.shippingOptions.size() > 1 ? this.fragment.stringResolver.translate(this.fragment.getString(R.string.tagShippingMethodHeading), this.fragment.getActivity()) : this.fragment.stringResolver.translate(this.fragment.getString(R.string.tagsingleShippingHeading), this.fragment.getActivity());
            this.fragment.heading.setText(text);
        }
    }
}
