/*
 * Next-button handler for SelectLanguageActivity: with no languages loaded it retries the load;
 * with one selected it saves its ID, applies its locale and fetches translations; otherwise it
 * asks the user to pick one.
 */
package com.valbedor.activities;

import android.view.View;
import android.widget.Toast;

import app.config.Constants;

import com.valbedor.utils.AppPrefs;
import com.valbedor_demo_v3.R;

class LanguageSelectClickListener implements View.OnClickListener {

    final SelectLanguageActivity activity;

    LanguageSelectClickListener(SelectLanguageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.languageList == null || activity.languageList.isEmpty()) {
            activity.checkNetworkAndLoad();
        } else if (activity.selectedLanguage != null) {
            activity.showProgressDialog();
            AppPrefs.getInstance(activity).put(activity, Constants.languageIdKey, activity.selectedLanguage.getLanguageID());
            activity.setLocale(activity.selectedLanguage.getLanguageCode());
            // The button is off during the fetch and is turned back on by EnableNextButtonRunnable
            // after 5000 ms, whatever the fetch's outcome, so taps within those five seconds do
            // nothing.
            activity.nextButton.setEnabled(false);
            activity.fetchTranslations(activity.selectedLanguage.getLanguageCode());
            activity.nextButton.postDelayed(new EnableNextButtonRunnable(this), 5000);
        } else {
            Toast.makeText(activity, activity.getResources().getString(R.string.pleaseSelectlanguage), Toast.LENGTH_SHORT).show();
        }
    }
}
