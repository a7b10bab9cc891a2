/*
 * Receives the make/model list response that NoPriceFragment.loadModelList requests. Each outcome
 * first dismisses the owner's progress dialog when it is showing. Failure and error show the
 * generic error toast. Success replaces the container with WrongScreenFragment, carrying the makes
 * and the device name from deviceModelText.
 */
package com.valbedor.fragments;

import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.language.data.repository.StringResolver;

import com.valbedor.ApiController.ResponseListener;
import com.valbedor.models.SocketDataSync;
import com.valbedor_demo_v3.R;

import java.net.UnknownHostException;

import retrofit2.Response;

class NoPriceMakeListCallback implements ResponseListener<Response<SocketDataSync>> {
    final NoPriceFragment owner;

     NoPriceMakeListCallback(NoPriceFragment owner) {
        this.owner = owner;
    }

        @Override
        public void onFailure(Throwable t) {
            // progressDialog is read without a null check, and loadModelList creates it before
            // sending the request.
            if (owner.progressDialog.isShowing())
                owner.progressDialog.dismiss();
            StringResolver sr=new StringResolver();

            // The toast is skipped once the fragment is detached, since getActivity() is then
            // null.
            if(owner.getActivity()!=null)
                Toast.makeText(owner.getActivity(), sr.resolve(owner.getString(R.string.tagapi_error_toast),owner.getActivity()), Toast.LENGTH_LONG).show();
            // An unknown-host failure shows a second, no-internet toast after the generic error
            // toast.
            if(t instanceof UnknownHostException && owner.getActivity()!=null){
                Toast.makeText(owner.getActivity(), sr.resolve(owner.getString(R.string.tagNoInternet),owner.getActivity()) , Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onError(Response<SocketDataSync> response) {
            // An error response never gets the no-internet toast, only the generic one.
            if (owner.progressDialog.isShowing())
                owner.progressDialog.dismiss();
            if(owner.getActivity()!=null){
                StringResolver sr=new StringResolver();
                Toast.makeText(owner.getActivity(), sr.resolve(owner.getString(R.string.tagapi_error_toast),owner.getActivity()), Toast.LENGTH_LONG).show();
            }

        }

        @Override
        public void onSuccess(Response<SocketDataSync> response) {
            // Unlike the error paths, there is no getActivity() check here, and body() and
            // getData() must be non-null.
            if (owner.progressDialog.isShowing())
                owner.progressDialog.dismiss();

                Fragment fragment = new WrongScreenFragment();
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("MakeList", response.body().getData().getMake());
                // Uses the same bundle keys as the TradeInEstimateFragment flow, so
                // WrongScreenFragment receives the same kind of arguments from either screen.
                bundle.putString("deviceTechincalName", owner.deviceModelText.getText().toString());
                fragment.setArguments(bundle);
                owner.replaceFragment(R.id.container, fragment, "", true);

        }
    }
