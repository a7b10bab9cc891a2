/*
 * Receives the configuration-sync response for the language screen and saves the translation of
 * each active configuration key into the local string store. After every key is saved it posts a
 * WelcomeNavigationRunnable to run 800 ms later. Failures and error responses only dismiss the
 * progress dialog and show toasts; a failure caused by an unknown host adds a second, no-internet
 * toast.
 */
package com.valbedor.activities;

import android.os.Handler;
import android.widget.Toast;

import app.language.data.model.TranslationEntry;
import app.language.data.repository.StringResolver;

import com.valbedor.ApiController.ResponseListener;
import com.valbedor.models.ConfigDataSync;
import com.valbedor.utils.AppPrefs;
import com.valbedor_demo_v3.R;

import java.net.UnknownHostException;
import java.util.ArrayList;

import retrofit2.Response;

class ConfigSyncCallback implements ResponseListener<Response<ConfigDataSync>> {

    final SelectLanguageActivity activity;
    final AppPrefs prefs;

    ConfigSyncCallback(SelectLanguageActivity activity, AppPrefs prefs) {
        this.activity = activity;
        this.prefs = prefs;
    }

    @Override
    public void onFailure(Throwable t) {
        activity.progressDialog.dismiss();
        Toast.makeText(activity, activity.getResources().getText(R.string.api_error_toast), Toast.LENGTH_LONG).show();
        if (t instanceof UnknownHostException) {
            Toast.makeText(activity, activity.getResources().getText(R.string.NoInternet), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onError(Response<ConfigDataSync> response) {
        activity.progressDialog.dismiss();
        Toast.makeText(activity, activity.getResources().getText(R.string.api_error_toast), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onSuccess(Response<ConfigDataSync> response) {
        // A body whose success flag is false does nothing, and the progress dialog stays open.
        if (response.body().isSuccess()) {
            // Set before the loop, so the flag stays true even if saving a key later throws.
            prefs.putBoolean(activity, "isBaseurl", true);
            activity.configDataList = new ArrayList<>();
            activity.configDataList = response.body().getData().getConfigurationKeys();
            try {
                for (int i = 0; i < activity.configDataList.size(); i++) {
                    if (activity.configDataList.get(i).isActive()) {
                        String key = activity.configDataList.get(i).getKey();
                        // A null translation is saved as an empty string rather than skipped, so
                        // the key still exists in the store.
                        String value = "";
                        if (activity.configDataList.get(i).getTranslation() != null) {
                            // The server text holds a literal backslash followed by n; this turns
                            // it into a real line break, so "Line1\nLine2" as sent shows on two
                            // lines.
                            value = activity.configDataList.get(i).getTranslation().replace("\\n", "\n");
                        }
                        TranslationEntry translationEntry = new TranslationEntry();
                        translationEntry.setKey(key);
                        translationEntry.setValue(value);
                        new StringResolver().save(translationEntry);
                    }
                }
                // Reached only when every active key has been saved; an exception in the loop
                // dismisses the dialog and skips this step. new Handler() binds to the calling
                // thread's looper.
                new Handler().postDelayed(new WelcomeNavigationRunnable(this), 800);
            } catch (final Exception e) {
                activity.progressDialog.dismiss();
                e.printStackTrace();
            }
        }//if status success
    }
}
