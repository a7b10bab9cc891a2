/*
 * Fills the fragment's proof-of-identity spinner from the document-types response. The spinner is
 * re-enabled in every callback before anything else, so it never stays disabled after a request
 * ends. On success the list is rebuilt with a placeholder first, followed by the server's entries
 * in order. A new adapter is then set on the spinner.
 */
package com.valbedor.testing_profiles.ui.fragment;

import app.adapters.DocumentSpinnerAdapter;

import com.valbedor.ApiController.ResponseListener;
import com.valbedor.models.DocumentsTypePojo;
import com.valbedor.models.SocketDataSync;
import com.valbedor_demo_v3.R;

import java.util.ArrayList;

import retrofit2.Response;

class DocumentsTypeCallback implements ResponseListener<retrofit2.Response<SocketDataSync>> {
    final CustomerInformationFragment fragment;

    DocumentsTypeCallback(CustomerInformationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(Throwable throwable) {
        fragment.spinner.setEnabled(true);
    }

    @Override
    public void onError(retrofit2.Response<SocketDataSync> error) {
        fragment.spinner.setEnabled(true);
    }

    @Override
    public void onSuccess(retrofit2.Response<SocketDataSync> success) {
        fragment.spinner.setEnabled(true);
        // When the body reports failure, the spinner is re-enabled but its list and adapter stay
        // as they were.
        if (success.body().isSuccess()) {
            // clear() empties the list object assigned before, the one the previous adapter was
            // built with. A fresh list then replaces it.
            fragment.documentTypes.clear();
            fragment.documentTypes = new ArrayList<>();

            // Placeholder entry shown first in the spinner
            DocumentsTypePojo documentsTypePojo = new DocumentsTypePojo();
            // The placeholder takes ID 0 and position 0. For example, two server types give a
            // spinner of three entries, with the real types at positions 1 and 2.
            documentsTypePojo.setIdentityTypeID(0);
            documentsTypePojo.setIdentityValue(fragment.stringResolver.resolve(fragment.getString(R.string.tagproof_of_identity), fragment.getActivity()));
            fragment.documentTypes.add(0, documentsTypePojo);
            for (int i = 0; i < success.body().getData().getDocumentsTypeList().size(); i++) {
                DocumentsTypePojo pojo = new DocumentsTypePojo();
                pojo.setIdentityValue(success.body().getData().getDocumentsTypeList().get(i).getIdentityValue());
                pojo.setIdentityTypeID(success.body().getData().getDocumentsTypeList().get(i).getIdentityTypeID());
                fragment.documentTypes.add(pojo);
            }

            fragment.documentsAdapter = new DocumentSpinnerAdapter(fragment.context, android.R.layout.simple_spinner_item, fragment.documentTypes);
            fragment.spinner.setAdapter(fragment.documentsAdapter);

        }

    }
}
