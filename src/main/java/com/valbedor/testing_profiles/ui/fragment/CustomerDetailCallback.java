/*
 * Handles the result of the customer-detail request made by CustomerInformationFragment, updating
 * that fragment's fields and views directly. Network failures and error responses only report to
 * the user and hide the loading view. A successful response fills the customer form, stores the
 * customer ID and can move the flow forward. navigateAfter, fixed at construction, decides whether
 * navigateNext() follows a loaded result.
 */
package com.valbedor.testing_profiles.ui.fragment;

import android.view.View;
import android.widget.Toast;

import app.language.data.repository.StringResolver;

import com.valbedor.ApiController.ResponseListener;
import com.valbedor.models.SocketDataSync;
import com.valbedor_demo_v3.R;

import java.net.UnknownHostException;

import retrofit2.Response;

class CustomerDetailCallback implements ResponseListener<retrofit2.Response<SocketDataSync>> {
    final CustomerInformationFragment fragment;
    final boolean navigateAfter;

    CustomerDetailCallback(CustomerInformationFragment fragment, boolean navigateAfter) {
        this.fragment = fragment;
        this.navigateAfter = navigateAfter;
    }

    @Override
    public void onFailure(Throwable throwable) {
        StringResolver stringResolver = new StringResolver();
        // The loading view is hidden for every throwable, but only an UnknownHostException shows
        // the no-internet toast; any other failure ends silently.
        fragment.loadingView.setVisibility(View.GONE);
        if (throwable instanceof UnknownHostException) {
            Toast.makeText(fragment.getActivity(), stringResolver.resolve(fragment.getString(R.string.tagNoInternet), fragment.getActivity()), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onError(Response<SocketDataSync> error) {
        StringResolver stringResolver = new StringResolver();
        String msg = stringResolver.resolve(fragment.getString(R.string.tagincorrectSecretCode), fragment.getActivity());
        // The message shown for any error response is the incorrect-secret-code text, whatever the
        // error actually was.
        Toast.makeText(fragment.context, msg, Toast.LENGTH_SHORT).show();
        fragment.loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onSuccess(retrofit2.Response<SocketDataSync> success) {
        // Three nested checks decide the outcome: HTTP success, then the body's success flag, then
        // the data's status flag. An HTTP failure is only logged. A false body flag shows the
        // secret-code toast. A false status flag changes nothing but the loading view.
        if (success.isSuccessful()) {
            if (success.body().isSuccess()) {
                if (success.body().getData().isStatus()) {

                    // isDetailLoaded is set once the status check passes, even when the response
                    // carries no customer detail.
                    fragment.isDetailLoaded = true;

                    if (fragment.progressDialog.isShowing()) {
                        fragment.progressDialog.cancel();
                    }

                    if (success.body().getData().getCustomerDetail() != null) {
                        // Fields are cleared before refilling, so any field whose new value is
                        // absent does not keep text from an earlier customer.
                        fragment.clearFields();
                        fragment.setFieldText(fragment.txtFirstName, success.body().getData().getCustomerDetail().getFirstName());
                        fragment.setFieldText(fragment.txtLastName, success.body().getData().getCustomerDetail().getLastName());

                        fragment.setFieldText(fragment.txtContactNo, success.body().getData().getCustomerDetail().getContactNumber());

                        fragment.setFieldText(fragment.txtPostCode, success.body().getData().getCustomerDetail().getPostCode());
                        fragment.setFieldText(fragment.txtAddressOne, success.body().getData().getCustomerDetail().getAddress1());
                        fragment.setFieldText(fragment.txtAddressTwo, success.body().getData().getCustomerDetail().getAddress2());
                        fragment.setFieldText(fragment.txtAddressThree, success.body().getData().getCustomerDetail().getAddress3());
                        fragment.setFieldText(fragment.txtCity, success.body().getData().getCustomerDetail().getCity());
                        fragment.setFieldText(fragment.txtstateCode, success.body().getData().getCustomerDetail().getStateCode());

                        // The confirm-email field is filled from the email the user typed, not
                        // from the response, and both fields are then validated.
                        fragment.setFieldText(fragment.txtConfirmEmail, fragment.email.getText().toString().trim());

                        fragment.valid(fragment.email);
                        fragment.valid(fragment.txtConfirmEmail);

                        // customerId is assigned before onCustomerLoaded() is called.
                        fragment.customerId = success.body().getData().getCustomerDetail().getCustomerID();
                        fragment.progressDialog.cancel();

                        fragment.onCustomerLoaded();
                    }
                    // Navigation depends only on navigateAfter and the status check, so it also
                    // happens when the customer detail is null.
                    if (navigateAfter)
                        fragment.navigateNext();
                }
            } else {
                StringResolver stringResolver = new StringResolver();
                String msg = stringResolver.resolve(fragment.getString(R.string.tagincorrectSecretCode), fragment.getActivity());
                Toast.makeText(fragment.context, msg, Toast.LENGTH_SHORT).show();
            }
        } else {
            fragment.logError("save_deviceinfo_api_eroor", success.toString());
        }
        // Reached on every path through onSuccess, so the loading view is always hidden once a
        // response arrives.
        fragment.loadingView.setVisibility(View.GONE);
    }
}
