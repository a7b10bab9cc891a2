/*
 * Shows one verify button whose click target is picked from the fragment arguments read in
 * createView. With the landing flag it opens LandingActivity. With the device-check flag and a
 * network, it sends a scan request, clears session and stored data, and opens
 * CheckingDeviceActivity with the jsonArray string. A separate reCAPTCHA path asks SafetyNet for a
 * token with siteKey, and verifyCaptcha posts that token with secretKey through Retrofit,
 * delivering callbacks on the main thread.
 */
package com.valbedor.fragments;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.valbedor.ApiController.APIInterface;
import com.valbedor.Services.OnClearFromRecentService;
import com.valbedor.activities.CheckingDeviceActivity;
import com.valbedor.activities.LandingActivity;
import com.valbedor.activities.WelcomeActivity;
import com.valbedor.utils.ApiConfig;
import com.valbedor.utils.AppPrefs;
import com.valbedor_demo_v3.R;
import com.google.android.gms.safetynet.SafetyNet;
import com.google.android.gms.safetynet.SafetyNetApi;
import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;

import app.chat.BaseFragment;
import app.language.data.repository.StringResolver;
import androidx.core.content.ContextCompat;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class CaptchaFragment extends BaseFragment {

    View rootView;
    AppPrefs appPrefs;
    Button verifyButton;
    boolean landingScreen, checkingDevice;
    private String jsonArray;
    private StringResolver stringResolver;
    /**
     * Passed to SafetyNet in requestCaptcha.
     */
    String siteKey = "YOUR_RECAPTCHA_SITE_KEY";
    /**
     * Sent with the user's token by buildVerifyParams.
     */
    String secretKey = "YOUR_RECAPTCHA_SECRET_KEY";

    /**
     * Created here, and onResume rebuilds it if it is ever null.
     */
    public CaptchaFragment() {
        stringResolver = new StringResolver();
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.fragment_captcha, container, false);
        appPrefs = AppPrefs.getInstance(getActivity());
        verifyButton = (Button) rootView.findViewById(R.id.verify);


        // Without arguments both flags stay false and jsonArray stays null, so a click only
        // re-enables the button through the final else branch.
        if (getArguments() != null) {
            landingScreen = getArguments().getBoolean("Landingscreen", false);
            checkingDevice = getArguments().getBoolean("CheckingDevice", false);
            jsonArray = getArguments().getString("jsonArray");
        }
        verifyButton.setOnClickListener(new CaptchaVerifyClickListener(this));

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            if (stringResolver == null) {
                stringResolver = new StringResolver();
            }

            String title = stringResolver.resolve(getString(R.string.tagcaptchtitle), getActivity());
            // With no header in headerContainer the title is skipped, and any exception here is
            // printed and swallowed so resume still completes.
            HeaderFragment headerFragment = (HeaderFragment) findFragment(R.id.headerContainer);
            if (headerFragment != null) {
                headerFragment.setHeaderVisible(true);
                headerFragment.showMenuButton(false);
                headerFragment.showHelpButton(false);
                headerFragment.setTitle(title, this.getClass().getName());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void onVerifyClicked() {
        try {
            // Disabled first to block repeat taps. It is re-enabled when no route applies or when
            // a step throws.
            verifyButton.setEnabled(false);

            // The landing flag wins when both flags are set, and this route finishes the current
            // activity.
            if(landingScreen)
            {
                Intent intent = new Intent(getActivity(), LandingActivity.class);
                startActivity(intent);
                getActivity().finish();
            }
            else if (checkingDevice && AppPrefs.isNetworkAvailable(getActivity()))

            {
                ((WelcomeActivity) getActivity()).sendScanRequest();
                // The scan request runs before session and stored data are cleared. The cast needs
                // a WelcomeActivity host; any other host throws, and the catch re-enables the
                // button. On success the button stays disabled and this activity is not finished.
                appPrefs.clearSession(getActivity());
                getActivity().startService(new Intent(getActivity(), OnClearFromRecentService.class));
                stringResolver = new StringResolver();
                stringResolver.reset();
                appPrefs.clearData(getActivity());
                Intent intent = new Intent(getActivity(), CheckingDeviceActivity.class);
                intent.putExtra("jsonArray", jsonArray);
                startActivity(intent);
            }
            else
            {
                verifyButton.setEnabled(true);
            }


        } catch (Exception e) {
            verifyButton.setEnabled(true);
            e.printStackTrace();
        }
    }

    /**
     * Builds the form fields for the verify call, for example a token "abc" becomes
     * {secret=secretKey, response=abc}.
     */
    public Map<String, String> buildVerifyParams(String response) {
        Map<String, String> params = new HashMap<>();
        params.put("secret", secretKey);
        params.put("response", response);

        return params;
    }

    public void verifyCaptcha(String response) {
        try {
            // The main-thread executor makes RecaptchaVerifyCallback run on the UI thread;
            // failures while building or enqueuing are only printed.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(ApiConfig.recaptchaBaseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(ContextCompat.getMainExecutor(getActivity()))
                    .build();
            APIInterface apiService =
                    retrofit.create(APIInterface.class);


            apiService.verifyResponse(buildVerifyParams(response))
                    .enqueue(new RecaptchaVerifyCallback(this));

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    public void requestCaptcha() {
        // Listeners are registered with the activity, so the Task drops them when that activity
        // stops.
        Task<SafetyNetApi.RecaptchaTokenResponse> task = SafetyNet.getClient(getActivity()).verifyWithRecaptcha(siteKey);
        task.addOnSuccessListener(getActivity(), new ResultSuccessListener(this));
        task.addOnFailureListener(getActivity(), new CaptchaErrorLogger(this));
    }

}
