/*
 * Handles the language-list response for SelectLanguageActivity. Failures and error responses
 * dismiss the progress dialog and show a no-internet toast. A successful body replaces the
 * activity's languageList and, if the list is non-empty, builds the list view.
 */
package com.valbedor.activities;

import android.widget.Toast;

import com.valbedor.models.SocketDataSync;
import com.valbedor_demo_v3.R;

import java.net.UnknownHostException;
import java.util.ArrayList;

import retrofit2.Response;

class LanguageListCallback implements com.valbedor.ApiController.ResponseListener<Response<SocketDataSync>> {

    final SelectLanguageActivity activity;

    LanguageListCallback(SelectLanguageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Throwable t) {
        activity.progressDialog.dismiss();
        Toast.makeText(activity, activity.getResources().getText(R.string.NoInternet), Toast.LENGTH_LONG).show();
        if (t instanceof UnknownHostException) {
            Toast.makeText(activity, activity.getResources().getText(R.string.NoInternet), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onError(Response<SocketDataSync> response) {
        activity.progressDialog.dismiss();
        Toast.makeText(activity, activity.getResources().getText(R.string.NoInternet), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onSuccess(Response<SocketDataSync> response) {
        // A body with isSuccess false is ignored here.
        if (response.body().isSuccess()) {
            activity.languageList = new ArrayList<>();
            activity.languageList = response.body().getData().getLanguageList();
            try {
                activity.progressDialog.dismiss();
                // With an empty list no view is built, and a later tap on next retries the load,
                // because LanguageSelectClickListener treats an empty list as not loaded.
                if (activity.languageList.size() > 0) {
                    activity.setupRecyclerView();
                }
            } catch (Exception e) {
                activity.progressDialog.dismiss();
                e.printStackTrace();
            }
        }
    }
}
