/*
 * Each outcome first calls finishRequest, then stops if the fragment has no activity, since
 * getString, toasts and preferences need one. A failed request and an error reply each end in a
 * toast. A success reply lacking data or carrying a zero reference code is sent to onError instead
 * of being saved.
 */
package com.valbedor.fragments;

import android.view.WindowManager;
import android.widget.Toast;

import app.config.Constants;
import app.language.data.repository.StringResolver;

import com.valbedor.ApiController.ResponseListener;
import com.valbedor.models.SocketDataSync;
import com.valbedor.utils.AppPrefs;
import com.valbedor_demo_v3.R;

import java.net.UnknownHostException;

import retrofit2.Response;

/**
 * Handles the reply to WrongScreenFragment's wrong-device report. On success the reference code
 * and the reported make, model, storage and comment are saved, and the screen shows them locked.
 */
class WrongDeviceReportCallback implements ResponseListener<Response<SocketDataSync>> {
    final WrongScreenFragment fragment;

    WrongDeviceReportCallback(WrongScreenFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Lets the window take touches again and dismisses the fragment's progress dialog, then nulls
     * the field so a repeated call finds nothing to dismiss.
     */
    private void finishRequest() {
        if (fragment.getActivity() != null) {
            fragment.getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
        if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
            fragment.progressDialog.dismiss();
            fragment.progressDialog = null;
        }
    }

    @Override
    public void onFailure(Throwable t) {
        finishRequest();
        if (fragment.getActivity() == null) {
            return;
        }
        StringResolver stringResolver = new StringResolver();
        // An UnknownHostException, raised when the server's host name cannot be resolved, picks
        // the no-internet key; any other throwable picks the generic error key, and StringResolver
        // turns the chosen key into the text shown.
        String key = t instanceof UnknownHostException ? fragment.getString(R.string.tagNoInternet) : fragment.getString(R.string.tagapi_error_toast);
        Toast.makeText(fragment.getActivity(), stringResolver.resolve(key, fragment.getActivity()), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onError(Response<SocketDataSync> response) {
        finishRequest();
        if (fragment.getActivity() == null) {
            return;
        }
        // The server's own message when there is one, else the generic error text.
        String message = response.body() != null ? response.body().getMessage() : null;
        // An empty server message counts as missing, so it falls back to the generic error text as
        // well.
        if (message == null || message.isEmpty()) {
            message = new StringResolver().resolve(fragment.getString(R.string.tagapi_error_toast), fragment.getActivity());
        }
        Toast.makeText(fragment.getActivity(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onSuccess(Response<SocketDataSync> response) {
        finishRequest();
        if (fragment.getActivity() == null) {
            return;
        }
        SocketDataSync body = response.body();
        // A zero reference code counts as no result. onError then calls finishRequest a second
        // time, finds the dialog already cleared, and shows the server message or the generic
        // text.
        if (body == null || body.getData() == null || body.getData().getRefrenceCode() == 0) {
            onError(response);
            return;
        }
        AppPrefs prefs = AppPrefs.getInstance(fragment.getActivity());
        // The code is stored as text, so 4521 becomes "4521"; the four inputs are saved as they
        // stand in the form when the reply arrives.
        prefs.putString(fragment.getActivity(), Constants.wrongRefCodeKey, String.valueOf(body.getData().getRefrenceCode()));
        prefs.putString(fragment.getActivity(), Constants.userWrongMakeKey, fragment.makeInput.getText().toString());
        prefs.putString(fragment.getActivity(), Constants.userWrongModelKey, fragment.modelInput.getText().toString());
        prefs.putString(fragment.getActivity(), Constants.userWrongCapacityKey, fragment.storageInput.getText().toString());
        prefs.putString(fragment.getActivity(), Constants.userWrongCommentsKey, fragment.commentInput.getText().toString());
        if (body.getMessage() != null && !body.getMessage().isEmpty()) {
            Toast.makeText(fragment.getActivity(), body.getMessage(), Toast.LENGTH_LONG).show();
        }
        // Locks the form and shows the request description, as when the screen is opened again.
        fragment.restoreSavedState(true);
    }
}
