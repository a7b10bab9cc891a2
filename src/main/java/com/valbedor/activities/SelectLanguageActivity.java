/*
 * Loading starts from onCreate: when online, a progress dialog that cannot be cancelled is shown
 * and the language list is requested through ApiRequest, with LanguageListCallback getting the
 * result; when offline, only a toast appears, and nothing here tries again. The rows come from
 * languageList through LanguageAdapter, which reports taps back to onLanguage with this activity
 * as the LanguageCallback. fetchTranslations sends its result to ConfigSyncCallback together with
 * the shared AppPrefs.
 */
package com.valbedor.activities;

import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.LanguageCallback;

import com.valbedor.ApiController.APIInterface;
import com.valbedor.ApiController.ApiClient;
import com.valbedor.ApiController.ApiRequest;
import com.valbedor.fragments.LanguageAdapter;
import com.valbedor.models.ConfigDataSyncData;
import com.valbedor.models.LanguageModel;
import com.valbedor.utils.AppPrefs;
import com.valbedor_demo_v3.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * Language picker: loads the served languages, and Next (LanguageSelectClickListener) saves the
 * ticked one and fetches its translations before WelcomeActivity opens.
 */
public class SelectLanguageActivity extends AppCompatActivity implements LanguageCallback {

    ArrayList<LanguageModel> languageList;
    List<ConfigDataSyncData> configDataList;
    /**
     * Null while no row is ticked; onLanguage keeps it in step with the isSelected flags.
     */
    LanguageModel selectedLanguage;
    Button nextButton;
    ProgressDialog progressDialog;
    RecyclerView languageRecycler;
    LanguageAdapter languageAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_language);
        languageRecycler = findViewById(R.id.languageRV);
        nextButton = findViewById(R.id.nextBT);
        nextButton.setOnClickListener(new LanguageSelectClickListener(this));
        checkNetworkAndLoad();
    }

    void checkNetworkAndLoad() {
        if (AppPrefs.isNetworkAvailable(this)) {
            showProgressDialog();
            new ApiRequest<>().execute(ApiClient.buildRetrofit(this).create(APIInterface.class).getLanguageList(),
                    this, new LanguageListCallback(this));
        } else {
            Toast.makeText(this, getResources().getText(R.string.please_check_internet_Connection), Toast.LENGTH_LONG).show();
        }
    }

    void fetchTranslations(String languageCode) {
        new ApiRequest<>().execute(ApiClient.buildRetrofit(this).create(APIInterface.class).fetchTranslations(languageCode),
                this, new ConfigSyncCallback(this, AppPrefs.getInstance(this)));
    }

    void setLocale(String languageCode) {
        Locale locale = new Locale(languageCode);
        Locale.setDefault(locale);
        // Works on a copy of the current configuration, and updateConfiguration then applies the
        // locale to this activity's resources; Locale.setDefault above changes the default for the
        // whole process.
        Configuration configuration = new Configuration(getResources().getConfiguration());
        configuration.setLocale(locale);
        getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
    }

    /**
     * Needs languageList to be set first, and onLanguage needs languageAdapter from here, since
     * both are used without null checks.
     */
    void setupRecyclerView() {
        languageRecycler.setLayoutManager(new LinearLayoutManager(this));
        languageAdapter = new LanguageAdapter(languageList, this, this);
        languageRecycler.setAdapter(languageAdapter);
    }

    void showProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.show();
        // getWindow is not null once show has run; the transparent background and the later
        // setContentView leave only the custom progress layout visible.
        Objects.requireNonNull(progressDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.setContentView(R.layout.progressdialog);
        progressDialog.setCancelable(false);
    }

    /**
     * One language at a time: a tap ticks the row and unticks the others, and a second tap on the
     * ticked row unticks it.
     */
    @Override
    public void onLanguage(int position, LanguageModel languageModel) {
        // The new state is read before the loop, because the loop also clears this row: with B
        // ticked, tapping B gives select false and nothing stays ticked, while tapping A gives
        // select true and only A ends up ticked.
        boolean select = !languageModel.isSelected;
        for (LanguageModel language : languageList) {
            language.isSelected = false;
        }
        languageModel.isSelected = select;
        selectedLanguage = select ? languageModel : null;
        // A full refresh, so the row that was ticked before is also redrawn unticked.
        languageAdapter.notifyDataSetChanged();
    }
}
