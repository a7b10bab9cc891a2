/*
 * Handles the outcome of a sync request started from the header fragment. Each path dismisses the
 * shared static busy dialog when it is showing and then clears it. On a successful body, the
 * returned data goes to a new TestCompleteFragment in the container, and the header shows the
 * translated device summary. A fresh socket manager is then built so a "Report" screen change can
 * be emitted. Error paths show a translated toast or log the throwable.
 */
package com.valbedor.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import app.config.Constants;
import app.config.ScreenId;

import com.valbedor.ApiController.ResponseListener;
import com.valbedor.models.SocketDataSync;
import com.valbedor.testing_profiles.ui.fragment.TestCompleteFragment;
import com.valbedor.utils.AppPrefs;
import com.valbedor.utils.Logger;
import com.valbedor.utils.socket.SocketEvents;
import com.valbedor.utils.socket.SocketManager;
import com.valbedor_demo_v3.R;

import java.net.UnknownHostException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

class SyncResponseCallback implements ResponseListener<Response<SocketDataSync>>{

    final HeaderFragment fragment;

    SyncResponseCallback(HeaderFragment fragment){
        this.fragment = fragment;
    }


    /**
     * Called when the request itself fails. Only an UnknownHostException gets the no-internet
     * toast, and every throwable is logged. Any exception inside is printed rather than thrown.
     */
    @Override
    public void onFailure(Throwable throwable) {

        try {
            if (throwable instanceof UnknownHostException) {
                Toast.makeText(fragment.getActivity(), fragment.translator.translate(fragment.getString(R.string.tagNoInternet), fragment.getActivity()), Toast.LENGTH_LONG).show();
            }
            if (HeaderFragment.busyDialog.isShowing()) {
                HeaderFragment.busyDialog.dismiss();
                HeaderFragment.busyDialog = null;
                // The socket is checked only when the dialog was still showing.
                if (!fragment.socketManager.socket.connected()) {
                    fragment.onSocketDisconnected();
                }
            }
            try {
                // The result is unused; only the cast of the container's fragment is attempted.
                ManualTestFragment manualTestFragment = (ManualTestFragment) fragment.findFragment(R.id.container);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Logger.log("error", throwable.toString());
        }catch (Exception e1){
            e1.printStackTrace();
        }

    }

    /**
     * The socket check runs first and unconditionally. Then the dialog is dismissed, an error
     * toast is shown and the stored SKU id is logged, or "" when none is stored.
     */
    @Override
    public void onError(Response<SocketDataSync> response) {
        if (!fragment.socketManager.socket.connected()) {
            fragment.onSocketDisconnected();
        }
        if (HeaderFragment.busyDialog.isShowing()) {
            HeaderFragment.busyDialog.dismiss();
            HeaderFragment.busyDialog = null;
        }
        String msg = fragment.translator.translate(fragment.getString(R.string.tagError), fragment.getActivity());
        Toast.makeText(fragment.getActivity(), msg, Toast.LENGTH_SHORT).show();
        Logger.logError("errorSKUID", AppPrefs.getInstance(fragment.getActivity()).getString(fragment.getActivity(),Constants.skuIdKey,""));
    }

    /**
     * A successful HTTP response still goes through the body's isSuccess() flag, which picks
     * either the completion screen or onError-style handling.
     */
    @Override
    public void onSuccess(Response<SocketDataSync> response) {
        Logger.log("Success", response.toString());
        // The dismiss step has its own try, so an exception here does not skip the body handling
        // below.
        try {
            if (HeaderFragment.busyDialog.isShowing()) {
                HeaderFragment.busyDialog.dismiss();
                HeaderFragment.busyDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try{
            if (response.body().isSuccess()) {
                SocketDataSync data = response.body();
                String deviceSummary;
                androidx.fragment.app.Fragment testCompleteFragment = new TestCompleteFragment();
                Bundle bundle = new Bundle();
                // The body's data reaches TestCompleteFragment as a parcelable argument under
                // "OFFER_PRICE_OBJECT", set before the replace call.
                bundle.putParcelable("OFFER_PRICE_OBJECT", data.getData());
                testCompleteFragment.setArguments(bundle);
                fragment.replaceFragment(R.id.container, testCompleteFragment, ScreenId.AUTOMATION_TEST_FRAGMENT.name(), false);
                fragment.progressView.setVisibility(View.GONE);
                fragment.contentView.setVisibility(View.GONE);
                deviceSummary = fragment.translator.translate(fragment.getString(R.string.tagDeviceSummary), fragment.getActivity());
                fragment.summaryView.setText(deviceSummary);
                fragment.trackScreen(deviceSummary, testCompleteFragment.getClass().getName());

                try {
                    // Missing preferences default to "", so the request and URL still build.
                    String qrcodeID = AppPrefs.getInstance(fragment.getActivity()).getString(fragment.getActivity(),"QrCodeID","");
                    JSONObject jsonRequest = new JSONObject();
                    String androidId = AppPrefs.getInstance(fragment.getActivity()).getString(fragment.getActivity(),Constants.androidIdKey,"");
                    String symbol = AppPrefs.getInstance(fragment.getActivity()).getString(fragment.getActivity(),Constants.currencySymbolKey,"");

                    jsonRequest.put("UniqueID", androidId);
                    jsonRequest.put("QrCodeID", qrcodeID);
                    jsonRequest.put(Constants.currencySymbolKey, symbol);

                    // For an android id of "abc123", the URL is the server URL followed by
                    // "?RequestUniqueID=abc123".
                    String url = SocketEvents.serverUrl + "?RequestUniqueID=" + androidId;

                    io.socket.client.IO.Options options = new io.socket.client.IO.Options();

                    SocketManager.SocketOptionsBuilder builder = new SocketManager.SocketOptionsBuilder(url, options);
                    builder.setEvents(SocketEvents.connectedEvent);
                    builder.setListener(null);
                    // This replaces the fragment's previous manager. "Report" is emitted only if
                    // the new socket is already connected.
                    fragment.socketManager = builder.build();

                    if(fragment.socketManager != null){
                        if(fragment.socketManager.socket.connected()){
                            fragment.socketManager.emitScreenChange("Report", androidId, qrcodeID);
                        }
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }



            }
            else {
                // This branch handles a body whose flag reports failure. It repeats onError's
                // steps except for the dialog, which was dismissed at the top.
                if (!fragment.socketManager.socket.connected()) {
                    fragment.onSocketDisconnected();
                }
                String msg = fragment.translator.translate(fragment.getString(R.string.tagError), fragment.getActivity());
                Toast.makeText(fragment.getActivity(), msg, Toast.LENGTH_SHORT).show();
                Logger.logError("errorSKUID", AppPrefs.getInstance(fragment.getActivity()).getString(fragment.getActivity(),Constants.skuIdKey,""));
            }
        }
        catch (Exception e){
            // Any exception from handling the body is reported under
            // "title_Frag_Api_sync_exception", and the dialog is then dismissed with a null check.
            fragment.reportError("title_Frag_Api_sync_exception",e.getMessage());
            e.printStackTrace();
            if (HeaderFragment.busyDialog != null && HeaderFragment.busyDialog.isShowing()) {
                HeaderFragment.busyDialog.dismiss();
                HeaderFragment.busyDialog = null;
            }
        }

    }

}
