/*
 * Shows a list whose mode comes from the "value" argument. With "make" it requests device makes,
 * and with "model" it requests the models for the vendor id in "devicevendorid". Each request puts
 * up a shared static progress dialog and hands the reply to MakeListCallback or ModelListCallback,
 * which fill the RecyclerView. A choice that comes back through onResult goes to the callback
 * given at construction, and the container is then removed. onResume sets the header title to
 * match the mode.
 */
package com.valbedor.testing_profiles.ui.fragment;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.adapters.DeviceListAdapter;
import app.callback.ResultCallback;
import app.chat.BaseFragment;
import app.config.Constants;
import app.config.ParamKey;

import com.valbedor.ApiController.APIInterface;
import com.valbedor.ApiController.ApiClient;
import com.valbedor.ApiController.ApiRequest;
import com.valbedor.fragments.HeaderFragment;
import com.valbedor.models.DeviceMakeTypePojo;
import com.valbedor.models.DeviceModelTypePojo;
import com.valbedor.utils.AppPrefs;
import com.valbedor_demo_v3.R;

import java.util.ArrayList;
import java.util.HashMap;

public class WhoMadeItFragment extends BaseFragment implements ResultCallback {

   /**
    * Static, so the response callbacks can dismiss it without holding the fragment, and each load
    * replaces it with a new dialog.
    */
   public static ProgressDialog progressDialog;
     ResultCallback listener;
    /**
     * Package-private so MakeListCallback can replace it with the response data.
     */
    ArrayList<DeviceMakeTypePojo> makes;
    ArrayList<DeviceModelTypePojo> models;
    RecyclerView recyclerView;
    DeviceListAdapter adapter;
    /**
     * Read by modelParams, so createView sets it from the arguments before loadModels runs, and it
     * stays 0 in make mode.
     */
    public int vendorId;
    View rootView;

    public WhoMadeItFragment(ResultCallback resultCallback) {
        listener = resultCallback;
    }
    private void loadMakes() {
        ApiRequest apirequest = new ApiRequest<>();
        APIInterface apiInterface = ApiClient.buildRetrofit(getActivity()).create(APIInterface.class);
        progressDialog =new ProgressDialog(getActivity());
        // If this first show throws, the exception is logged and ignored, and the dialog is styled
        // and shown again below.
        try {
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A transparent window background leaves only the custom progressdialog layout visible.
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.setContentView(R.layout.progressdialog);
        // It cannot be cancelled, so it stays up until a response callback dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
        progressDialog.show();
        // MakeListCallback dismisses this dialog on success, error and failure alike.
        apirequest.execute(apiInterface.makeModelList(makeParams()), getActivity(), new MakeListCallback(this));
    }
    private void loadModels() {
        ApiRequest apirequest = new ApiRequest<>();
        APIInterface apiInterface = ApiClient.buildRetrofit(getActivity()).create(APIInterface.class);
        progressDialog = new ProgressDialog(getActivity());
        try {
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.setContentView(R.layout.progressdialog);
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
        progressDialog.show();
        // This differs from loadMakes only in the endpoint, the params that carry the vendor id,
        // and the callback that handles the reply.
        apirequest.execute(apiInterface.modelList(modelParams()), getActivity(), new ModelListCallback(this));
    }

    private HashMap<String, Object> makeParams() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        try {
            // Both ids are read from stored preferences, with a default when unset, and a failure
            // while reading is logged and yields a partly filled map instead of an exception.
            params.put("EnterprisePartnerID", AppPrefs.getInstance(getActivity()).getString(getActivity(), Constants.enterprisePartnerIdKey, ""));
            params.put("SubscriberProductID", AppPrefs.getInstance(getActivity()).getString(getActivity(), ParamKey.SubscriberProductID.name(), ""));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return params;
    }
    private HashMap<String, Object> modelParams() {

        HashMap<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("EnterprisePartnerID", AppPrefs.getInstance(getActivity()).getString(getActivity(), Constants.enterprisePartnerIdKey, ""));
            params.put("SubscriberProductID", AppPrefs.getInstance(getActivity()).getString(getActivity(), ParamKey.SubscriberProductID.name(), ""));
            // The vendor id is sent as an int boxed to Integer, unlike the string ids above.
            params.put("DeviceVendorID",vendorId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return params;
    }

    @Override
    public void onResume() {
        super.onResume();
        HeaderFragment headerFragment = (HeaderFragment) findFragment(R.id.headerContainer);
        // The header is shown whenever it exists, but the title is set only when a header fragment
        // exists.
        if (headerFragment != null)
           headerFragment.setHeaderVisible(true);
        // Any value other than "make" gets the model title.
        if (getArguments().getString("value").equals("make")) {
            if (headerFragment == null)
                return;
            headerFragment.setTitle(getResources().getString(R.string.makeit), true, false, 0);
        } else {
            if (headerFragment == null)
                return;
            headerFragment.setTitle(getResources().getString(R.string.modelit), true, false, 0);
        }
    }


    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.fragment_whomadeit, container, false);
        recyclerView = rootView.findViewById(R.id.recycler);

        // A value other than "make" or "model" loads nothing and leaves the list empty.
        if (getArguments() != null) {
            if (getArguments().getString("value").equals("make")) {
                loadMakes();
            } else if (getArguments().getString("value").equals("model")) {
                vendorId = getArguments().getInt("devicevendorid");
                loadModels();
            }
        }
        return rootView;
    }

    @Override
    public void onResult(String result, boolean isMake, int id) {
        listener.onResult(result, isMake, id);
        removeFragment(R.id.container);
    }

    /**
     * Called by the response callbacks on failure or error to close the list.
     */
    public void hideContainer() {
        removeFragment(R.id.container);
    }
}
