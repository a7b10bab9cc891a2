package com.valbedor.fragments;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.chat.BaseFragment;
import app.config.Constants;
import app.config.ParamKey;

import com.valbedor.ApiController.APIInterface;
import com.valbedor.ApiController.ApiClient;
import com.valbedor.ApiController.ApiRequest;
import com.valbedor.models.DiagnosticListPojo;
import com.valbedor.models.StoreVerifyModel;
import com.valbedor.utils.AppPrefs;
import com.valbedor.utils.Logger;
import com.valbedor_demo_v3.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Device check of CheckingDeviceActivity: looks the store up when its code is encrypted
 * (StoreDetailCallback), verifies it (VerifyCallback), fetches the UDI when none is stored
 * (DeviceCheckCallback), loads the diagnostic test list (DiagnosticSyncCallback) and saves the
 * device information (SaveDeviceInfoCallback), which opens MainActivity.
 */
public class VerifyFragment extends BaseFragment {

    AppPrefs prefs;
    String enterprisePartnerId;
    String storeId;
    String subscriberProductId;
    /**
     * The scanned store code, handed on to MainActivity as Qr_code_result.
     */
    String deviceCode;
    boolean isEncrypted;
    /**
     * True while the store lookup of an encrypted code runs.
     */
    boolean awaitingSync;
    boolean isResumed;
    boolean verified;
    ArrayList<DiagnosticListPojo> diagnosticTests;
    ProgressDialog progressDialog;
    TextView statusText, testsText;

    public VerifyFragment() {
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_verify, container, false);
        statusText = view.findViewById(R.id.verify_status);
        testsText = view.findViewById(R.id.verify_tests);
        prefs = AppPrefs.getInstance(getActivity());
        // Without arguments the ids stay null and isEncrypted stays false, so the plain
        // verification runs with null ids.
        if (getArguments() != null) {
            enterprisePartnerId = getArguments().getString(Constants.enterprisePartnerIdKey, "");
            storeId = getArguments().getString(Constants.storeIdKey, "");
            isEncrypted = getArguments().getBoolean(Constants.isEncryptedKey, false);
        }
        // Copied before any request is sent, so deviceCode holds the code as it was scanned.
        deviceCode = storeId;
        subscriberProductId = prefs.getString(getActivity(), ParamKey.SubscriberProductID.name(), "");
        // A new check saves the device information once more.
        prefs.saveValue(getActivity(), "isSaveapicall", false);
        // The dialog is up before the first request. It goes when setVerified(false) is called or
        // when the view is destroyed.
        showProgress();
        if (isEncrypted) {
            lookUpStore();
        } else {
            verifyStore();
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        isResumed = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        isResumed = false;
    }

    /**
     * The error paths replace this screen while the dialog is up; it goes with the screen.
     */
    @Override
    public void onDestroyView() {
        dismissProgress();
        super.onDestroyView();
    }

    /**
     * Each request builds a new Retrofit client for the current activity.
     */
    private APIInterface api() {
        return ApiClient.buildRetrofit(getActivity()).create(APIInterface.class);
    }

    private void showProgress() {
        // Each call makes a new dialog. The field then refers only to the newest one.
        progressDialog = new ProgressDialog(getActivity());
        try {
            // show() can throw while the activity is finishing. The error is only printed, and the
            // setup below still runs.
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // setContentView must come after show(). Before it, the dialog would replace this layout
        // with its own on creation.
        progressDialog.setContentView(R.layout.progressdialog);
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
    }

    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * The scanned code stands for a store only the server can read: it answers with the store and
     * partner ids.
     */
    private void lookUpStore() {
        // Verification waits for this lookup. onStoreSynced starts it once the store is known.
        awaitingSync = true;
        HashMap<String, Object> params = new HashMap<>();
        params.put("QrCodeID", storeId);
        params.put(Constants.enterprisePartnerIdKey, enterprisePartnerId);
        // The encrypted flag is always true on this path. The scanned code travels as QrCodeID.
        params.put(Constants.isEncryptedKey, true);
        new ApiRequest<>().execute(api().getStoreDetail(params), getActivity(), new StoreDetailCallback(this));
    }

    public void onStoreSynced() {
        verifyStore();
    }

    private void verifyStore() {
        // The fourth argument is always false here. The user id is an empty string when none is
        // stored.
        new ApiRequest<>().execute(api().verifyStore(new StoreVerifyModel(storeId, enterprisePartnerId, subscriberProductId,
                false, prefs.getString(getActivity(), Constants.userIdKey, ""))), getActivity(), new VerifyCallback(this));
    }

    /**
     * A passed verification leaves the dialog up for the steps that follow. A failed one ends the
     * flow, so the dialog goes.
     */
    public void setVerified(boolean verified) {
        this.verified = verified;
        if (!verified) {
            dismissProgress();
        }
    }

    public void onUdiMissing() {
        new ApiRequest<>().execute(api().getUDI(subscriberProductId), getActivity(), new DeviceCheckCallback(this));
    }

    /**
     * With the UDI stored the check goes on as after a verification that found one.
     */
    public void continueWithUdi() {
        String imei = prefs.getDeviceString(getActivity(), "MMR_1", "");
        // An empty IMEI or "N/A" in any letter case counts as no IMEI.
        if (imei.length() == 0 || imei.equalsIgnoreCase("N/A")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                continueWithoutImei();
            }
        } else {
            continueWithImei();
        }
    }

    public void continueWithImei() {
        loadDiagnostics();
    }

    /**
     * Neither the device nor the store gave an IMEI: the device is saved without a valid one.
     */
    public void continueWithoutImei() {
        // The invalid-IMEI flag is stored before the list loads, so every later step sees it.
        prefs.putBoolean(getActivity(), Constants.isValidImeiKey, false);
        loadDiagnostics();
    }

    private void loadDiagnostics() {
        HashMap<String, Object> params = prefs.buildPartnerRequest(getActivity());
        params.put(Constants.storeIdKey, storeId);
        // Sends an empty UDI when none is stored.
        params.put(ParamKey.UDI.name(), prefs.getString(getActivity(), ParamKey.UDI.name(), ""));
        new ApiRequest<>().execute(api().getDiagnosticList(params), getActivity(), new DiagnosticSyncCallback(this));
    }

    /**
     * Lists the tests the server will have the device run.
     */
    public void showTests(ArrayList<DiagnosticListPojo> tests) {
        StringBuilder names = new StringBuilder();
        for (DiagnosticListPojo test : tests) {
            // Puts a newline between names but none before the first. An empty list leaves the
            // text empty.
            names.append(names.length() == 0 ? "" : "\n").append(test.getTestName());
        }
        testsText.setText(names);
    }

    /**
     * Saves the device information once per check; a failed save clears the flag for a retry.
     */
    public void refreshTests() {
        // The flag is set before the request is sent. A second call while the save runs returns at
        // once.
        if (prefs.getBoolean(getActivity(), "isSaveapicall", false)) {
            return;
        }
        prefs.saveValue(getActivity(), "isSaveapicall", true);
        // The capacity is stored as MMR_6 and sent as DeviceCapacity, so both hold the same value.
        String capacity = DeviceCapacity.getDeviceCapacity();
        prefs.putString(getActivity(), ParamKey.MMR_6.name(), capacity);
        HashMap<String, Object> params = prefs.buildPartnerRequest(getActivity());
        params.put(ParamKey.UDI.name(), prefs.getString(getActivity(), ParamKey.UDI.name(), ""));
        params.put(Constants.storeIdKey, storeId);
        params.put("DeviceMake", Build.MANUFACTURER);
        params.put("DeviceModel", Build.MODEL);
        params.put("DeviceCapacity", capacity);
        // The IMEI is sent as an empty string when none is stored.
        params.put("IMEI", prefs.getDeviceString(getActivity(), "MMR_1", ""));
        params.put("UniqueID", prefs.getString(getActivity(), Constants.androidIdKey, ""));
        new ApiRequest<>().execute(api().saveDeviceInfo(params), getActivity(), new SaveDeviceInfoCallback(this));
    }

    public void logError(String event, String detail) {
        Logger.logError(event, detail);
    }

    /**
     * Back during verification leaves the checking screen for the one that started it.
     */
    public void onBackPressed() {
        // getActivity() is null once the fragment is detached. Back then does nothing.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
