/*
 * Handles the diagnostic sync response for VerifyFragment. Failures and error responses show a
 * localized error toast and dismiss the progress dialog, and an unresolved host adds a no-internet
 * toast. On success the test list is stored on the fragment, and each test of diagnostic type 4 is
 * wrapped as a cosmetic DiagnosticTest and registered with a StringResolver. The list is then
 * shown, and a refresh is posted for one second later. Any exception while reading the body is
 * routed to onError.
 */
package com.valbedor.fragments;

import android.os.Handler;
import android.widget.Toast;

import app.kit.core.model.DiagnosticTest;
import app.language.data.repository.StringResolver;

import com.valbedor.ApiController.ResponseListener;
import com.valbedor.models.DiagonsticSyncModel;
import com.valbedor.utils.Logger;
import com.valbedor_demo_v3.R;

import java.net.UnknownHostException;

import retrofit2.Response;

class DiagnosticSyncCallback implements ResponseListener<Response<DiagonsticSyncModel>> {

    final VerifyFragment owner;

    DiagnosticSyncCallback(VerifyFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onFailure(Throwable t) {
        StringResolver res = new StringResolver();

        Toast.makeText(owner.getActivity(), res.resolve(owner.getString(R.string.tagapi_error_toast), owner.getActivity()), Toast.LENGTH_LONG).show();
        Logger.log("response e", t.getMessage());
        // UnknownHostException means the host name could not be resolved; the generic toast has
        // already been shown, so both toasts appear.
        if (t instanceof UnknownHostException)
            Toast.makeText(owner.getActivity(), res.resolve(owner.getString(R.string.tagNoInternet), owner.getActivity()), Toast.LENGTH_LONG).show();

        // Every failure path dismisses the progress dialog, so it does not stay on screen.
        owner.dismissProgress();
    }

    @Override
    public void onError(Response<DiagonsticSyncModel> response) {
        StringResolver res = new StringResolver();

        Toast.makeText(owner.getActivity(), res.resolve(owner.getString(R.string.tagapi_error_toast), owner.getActivity()), Toast.LENGTH_LONG).show();
        owner.dismissProgress();
    }

    @Override
    public void onSuccess(Response<DiagonsticSyncModel> response) {
        try {
            // A null body throws here and is caught below, which reports it as an error.
            Logger.log("response m", response.body().isSuccess() + "");

            // When isSuccess is false, nothing is stored or shown and no refresh is posted.
            if (response.body().isSuccess()) {
                owner.diagnosticTests = response.body().getData().getDiagnosticTestsList();
                for (int i = 0; i < owner.diagnosticTests.size(); i++) {
                    StringResolver res = new StringResolver();
                    // Only type 4 tests become cosmetic entries of type 1; every test in the list
                    // is still passed to showTests.
                    if (owner.diagnosticTests.get(i).getDiagnosticTypeID() == 4) {

                        DiagnosticTest diagnosticTest = new DiagnosticTest();

                        diagnosticTest.setName(owner.diagnosticTests.get(i).getTestName());
                        diagnosticTest.setType(1);
                        diagnosticTest.setCategory("Cosmetic");
                        diagnosticTest.setTestId(owner.diagnosticTests.get(i).getTestID());
                        diagnosticTest.setSelected(false);
                        diagnosticTest.setDescription(owner.diagnosticTests.get(i).getTestDescription());
                        res.register(diagnosticTest);

                    }
                }
                owner.showTests(owner.diagnosticTests);

                // A Handler built this way runs on the calling thread's looper after 1000 ms;
                // DelayedRefreshRunnable skips the refresh if the fragment is no longer resumed.
                new Handler().postDelayed(new DelayedRefreshRunnable(this), 1000);

            }
        } catch (Exception e) {
            Logger.log("response e", e.getMessage());
            e.printStackTrace();
            // Any exception above, including a null body or null data, reaches the user as the
            // error toast, and the dialog is dismissed.
            onError(response);
        }


    }
}
