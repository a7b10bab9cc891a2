/*
 * Handles the save-device-info API result for VerifyFragment. A failure shows an error toast, plus
 * a no-internet toast for an unresolved host, dismisses progress, logs the exception and sets
 * isSaveapicall to false. An error response only shows the toast and dismisses progress. A
 * successful HTTP response opens MainActivity with the device code and diagnostic tests and
 * finishes the current activity.
 */
package com.valbedor.fragments;

import android.content.Intent;
import android.widget.Toast;

import app.config.Constants;
import app.language.data.repository.StringResolver;

import com.valbedor.ApiController.ResponseListener;
import com.valbedor.activities.CheckingDeviceActivity;
import com.valbedor.activities.MainActivity;
import com.valbedor.models.SocketDataSync;
import com.valbedor_demo_v3.R;

import java.net.UnknownHostException;

import retrofit2.Response;

class SaveDeviceInfoCallback implements ResponseListener<Response<SocketDataSync>> {

    final VerifyFragment owner;

    SaveDeviceInfoCallback(VerifyFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onFailure(Throwable t) {
        StringResolver res = new StringResolver();
        // The toasts need the activity, which is gone once the fragment has detached.
        if (owner.getActivity() != null) {
            Toast.makeText(owner.getActivity(), res.resolve(owner.getString(R.string.tagapi_error_toast), owner.getActivity()), Toast.LENGTH_LONG).show();
        }
        // Each toast is guarded by the activity check; the dismiss, log and preference steps below
        // still run without the activity.
        if (t instanceof UnknownHostException && owner.getActivity() != null)
            Toast.makeText(owner.getActivity(), res.resolve(owner.getString(R.string.tagNoInternet), owner.getActivity()), Toast.LENGTH_LONG).show();
        owner.dismissProgress();
        owner.logError("save_deviceinfo_api_exception", (t.getMessage()));
        owner.prefs.saveValue(owner.getActivity(), "isSaveapicall", false);

    }

    @Override
    public void onError(Response<SocketDataSync> response) {
        StringResolver res = new StringResolver();
        if (owner.getActivity() != null) {
            Toast.makeText(owner.getActivity(), res.resolve(owner.getString(R.string.tagapi_error_toast), owner.getActivity()), Toast.LENGTH_LONG).show();
        }
        owner.dismissProgress();
    }

    @Override
    public void onSuccess(Response<SocketDataSync> response) {
        // isSuccessful holds for HTTP codes 200 to 299; any other code is only logged with the
        // response text, and the progress dialog is left as it is.
        if (response.isSuccessful()) {

            if (owner.getActivity() != null) {
                // The host activity must be a CheckingDeviceActivity, or this cast throws.
                CheckingDeviceActivity checkingDeviceActivity = (CheckingDeviceActivity) owner.getActivity();
                StringResolver res = new StringResolver();
                String str_trade = res.resolve(owner.getString(R.string.tagTradeInEstimate), owner.getActivity());
                Intent intent = new Intent(owner.getActivity(), MainActivity.class);
                // MainActivity gets the scanned device code under the QR result key, a false
                // permission flag and the test list under jsonArray.
                intent.putExtra(Constants.qrCodeResultKey, owner.deviceCode);
                intent.putExtra("permision_intent", false);
                intent.putExtra("jsonArray", owner.diagnosticTests);
                owner.getActivity().startActivity(intent);
                // Finishing removes this screen, so pressing back from MainActivity does not
                // return to it.
                owner.getActivity().finish();
            }
        } else
            owner.logError("save_deviceinfo_api_eroor", (response.toString()));


    }
}
