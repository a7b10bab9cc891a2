/*
 * Shows the trade-in estimate screen: the device name with a stored model parameter, an up-to
 * price with currency, and a device-mismatch message whose middle part can be tapped. Texts come
 * from string resources passed through StringResolver, and values come from AppPrefs. Tapping that
 * part while online calls loadModelList, which shows a blocking progress dialog and hands the
 * model-list request to ApiRequest with a MakeListCallback. onResume updates the hosting
 * MainActivity's online indicator and the header fragment.
 */
package com.valbedor.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.chat.BaseFragment;
import app.config.Constants;
import app.config.ParamKey;

import app.language.data.repository.StringResolver;

import com.valbedor.ApiController.APIInterface;
import com.valbedor.ApiController.ApiClient;
import com.valbedor.ApiController.ApiRequest;
import com.valbedor.activities.MainActivity;
import com.valbedor.customViews.CustomButton;
import com.valbedor.models.MakeListModel;
import com.valbedor.utils.AppPrefs;
import com.valbedor.utils.ConfigKey;
import com.valbedor_demo_v3.R;

import java.util.ArrayList;
import java.util.Objects;

import retrofit2.Response;

/**
 * to show trade in estimate screen
 */

public class TradeInEstimateFragment extends BaseFragment {

    /**
     * Scanned device code read from the arguments under Constants.qrCodeResultKey; it stays null
     * when there are no arguments.
     */
    String sourceId;
    TextView mismatchView, deviceModelView, devicePriceView;
    CustomButton valueButton;
    AppPrefs preferences;
    /**
     * Each showProgressDialog call stores a new dialog here.
     */
    ProgressDialog progressDialog;
    /**
     * Test list read from the arguments; null when there are no arguments.
     */
    ArrayList<? extends Parcelable> jsonArray;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_trade_in_estimate, container, false);
        if (getArguments() != null) {
            sourceId = getArguments().getString(Constants.qrCodeResultKey);
            // The list arrives under the "jsonArray" key, which SaveDeviceInfoCallback fills from the
            // diagnostic tests it passes on.
            jsonArray = (ArrayList<? extends Parcelable>) getArguments().getSerializable("jsonArray");
        }

        // Kept for loadModelList, which builds the partner request from it.
        preferences = AppPrefs.getInstance(getActivity());
        deviceModelView = view.findViewById(R.id.txtdevicemodel);
        devicePriceView = view.findViewById(R.id.txtdeviceprice);
        valueButton = view.findViewById(R.id.valueBT);
        mismatchView = view.findViewById(R.id.txtmismatch);


        StringResolver res = new StringResolver();
        String stringhtml = res.resolve(getString(R.string.tagdeviceMismatchPrefix), getActivity());
        stringhtml = stringhtml + " ";
        String clickInitial = res.resolve(getString(R.string.tagdeviceMismatchclick), getActivity());
        String clickFinal = res.resolve(getString(R.string.tagdeviceMismatchPostfix), getActivity());
        // the clickable part covers the click text and the space after it
        int spanStart = stringhtml.length();
        stringhtml = stringhtml + clickInitial;
        stringhtml = stringhtml + " ";
        // Example: prefix "Wrong device?" (13 characters) plus a space gives spanStart 14; click
        // text "Tap here" (8) plus a space gives spanEnd 23, so characters 14 to 22 react to taps.
        int spanEnd = stringhtml.length();
        stringhtml = stringhtml + clickFinal;

        SpannableString spanString = new SpannableString(stringhtml);

        // A tap on this span reloads the model list when the device is online.
        ClickableSpan retrySpan = new RetrySpan(stringhtml);
        // Text typed at either edge does not extend the span.
        spanString.setSpan(retrySpan, spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The blue color covers exactly the tappable range, marking it as a link.
        spanString.setSpan(new ForegroundColorSpan(Color.BLUE), spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        this.mismatchView.setText(spanString, TextView.BufferType.SPANNABLE);

        // LinkMovementMethod routes taps on the TextView to its ClickableSpan; without it the span
        // would not react.
        this.mismatchView.setMovementMethod(LinkMovementMethod.getInstance());

        valueButton.setOnClickListener(new PermissionClickListener(this));

        // Falls back to the system Build.MODEL when no marketing name is stored.
        String marketingName = AppPrefs.getInstance(getActivity()).getString(getActivity(), Constants.marketNameKey, Build.MODEL);

        // When the MMR_6 parameter is unset, the text ends with a comma and a space.
        String deviceModelName = marketingName + ", " + AppPrefs.getInstance(getActivity()).getParam(getActivity(), ParamKey.MMR_6.name(), "");

        deviceModelView.setText(deviceModelName);

        // Joined as label, currency symbol and price with single spaces: label "Get up to", symbol
        // "$" and price "120" give "Get up to $ 120".
        String price = res.resolve(getString(R.string.tagGetUpTo), getActivity()) +
                " " + AppPrefs.getInstance(getActivity()).getString(getActivity(), Constants.currencySymbolKey, "") + " " + AppPrefs.getInstance(getActivity()).getString(getActivity(), Constants.devicePriceKey, "");

        // The price is followed by a superscript asterisk.
        devicePriceView.setText(TextUtils.concat(price, Html.fromHtml("<sup>*</sup>")));


        return view;
    }


    /**
     * method use to call the model list api
     */
    private void loadModelList() {
        // The dialog goes up before the request starts; it cannot be cancelled, so it stays until
        // something dismisses it.
        showProgressDialog(getActivity());
        ApiRequest<Response<MakeListModel>> makeListRetroApiRequest = new ApiRequest<>();
        // Builds a Retrofit client for the activity, creates the model-list call with the partner
        // request, and lets ApiRequest run it with MakeListCallback handling the result.
        makeListRetroApiRequest.execute(ApiClient.buildRetrofit(getActivity()).create(APIInterface.class).makeModelList(preferences.buildPartnerRequest(getActivity())), getActivity(), new MakeListCallback(this));
    }


    /**
     * show progress dialog
     */
    public void showProgressDialog(Activity context) {
        progressDialog = new ProgressDialog(context);
        try {
            // Showing first makes the dialog build its default content, so the custom layout set
            // below replaces it rather than being overwritten on creation.
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // requireNonNull throws NullPointerException if the dialog has no window.
        Objects.requireNonNull(progressDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.setContentView(R.layout.progressdialog);
        // Back presses and outside taps do not close it.
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
        progressDialog.show();
    }

    @Override
    public void onResume() {
        try {
            ((MainActivity) getActivity()).setShowOnline(Boolean.parseBoolean(AppPrefs.getInstance(getActivity()).getString(getActivity(), String.valueOf(ConfigKey.CHAT_SHOW_ONLINE), "true")));
            String title = new StringResolver().resolve(getString(R.string.tagTradeInEstimate), getActivity());
            HeaderFragment headerfragment = (HeaderFragment) this.findFragmentById(R.id.headerContainer);
            // Header settings apply only when a HeaderFragment is in the header container.
            if (headerfragment != null) {
                headerfragment.headerView.setVisibility(View.GONE);
                headerfragment.setBackVisible(true);
                headerfragment.setTitle(title, getClass().getName());
            }

            // Runs after the header is set up; because it sits inside the try, it runs only if the
            // steps above did not throw.
            super.onResume();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tappable part of the mismatch message; it is drawn without an underline.
     */
    class RetrySpan extends ClickableSpan {

        String text;

        public RetrySpan(String spanstring) {
            this.text = spanstring;


        }

        @Override
        public void onClick(View widget) {

            // An offline tap does nothing and shows no message.
            if (AppPrefs.isConnected(getActivity())) {
                loadModelList();
            }
        }


        @Override
        public void updateDrawState(TextPaint ds) {
            // super is not called, so the default link color and underline are skipped; the blue
            // comes from the ForegroundColorSpan on the same range.
            ds.setUnderlineText(false);
        }
    }

    /**
     * Logs the user out through AppPrefs.
     */
    public void logout() {
        try {
            // Errors from logout are caught and printed, so callers never see them.
            AppPrefs.getInstance(getActivity()).logout(getActivity());
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

}
