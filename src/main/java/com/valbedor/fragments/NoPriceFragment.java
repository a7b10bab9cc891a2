/*
 * Shows the device name and a device-mismatch sentence whose middle phrase is a blue, tappable
 * link. Tapping it while online shows a progress dialog and requests the make/model list, and
 * NoPriceMakeListCallback turns the result into a WrongScreenFragment. createView inflates and
 * builds this text once per instance. onResume sets the title on the header fragment and on the
 * host activity and locks its drawer.
 */
package com.valbedor.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;

import app.chat.BaseFragment;
import app.config.Constants;
import app.config.ParamKey;
import app.language.data.repository.StringResolver;

import com.valbedor.ApiController.ApiClient;
import com.valbedor.ApiController.ApiRequest;
import com.valbedor.ApiController.APIInterface;
import com.valbedor.activities.CheckingDeviceActivity;
import com.valbedor.activities.LandingActivity;
import com.valbedor.utils.AppPrefs;
import com.valbedor_demo_v3.R;

import java.util.Objects;

public class NoPriceFragment extends BaseFragment {

        /**
         * deviceModelText is also read by NoPriceMakeListCallback, which forwards its text as the
         * device name.
         */
        TextView mismatchText, deviceModelText;
        View rootView;
        AppPrefs utils;
        Context context;
        /**
         * Created by showProgressDialog and read by NoPriceMakeListCallback. It stays null until
         * the first request.
         */
        ProgressDialog progressDialog;

        private void initViews() {

            mismatchText = rootView.findViewById(R.id.txtmismatch);
            deviceModelText = rootView.findViewById(R.id.txtdevicemodel);
            // Uses the stored value for Constants.lastDateTimeKey, or Build.MODEL if none, then ",
            // " and the MMR_6 value. With nothing stored, this is the model followed by ", ".
            String devicename = AppPrefs.getInstance(getActivity()).getString(getActivity(), Constants.lastDateTimeKey, Build.MODEL) + ", " + AppPrefs.getInstance(getActivity()).getString(getActivity(), ParamKey.MMR_6.name(), "");
            deviceModelText.setText(devicename);
            StringResolver sr = new StringResolver();

            String txtdeviceMismatchPrefix = sr.resolve(getString(R.string.tagdeviceMismatchPrefix), getActivity()) + " ";
            String txtdeviceMismatchclick = sr.resolve(getString(R.string.tagdeviceMismatchclick), getActivity());
            String txtdeviceMismatchPostfix = sr.resolve(getString(R.string.tagdeviceMismatchPostfix), getActivity());

            // Worked example: prefix "A" becomes "A " (length 2), click "B" and postfix "C" give
            // "A B C", and both spans cover offsets 2 to 4, which is the link phrase plus its
            // trailing space.
            String message = txtdeviceMismatchPrefix + txtdeviceMismatchclick + " " + txtdeviceMismatchPostfix;
            SpannableString ss = new SpannableString(message);
            ForegroundColorSpan fcsBlue = new ForegroundColorSpan(Color.BLUE);
            // The start and end offsets must match how message is built above. Changing the
            // separators without updating them shifts the link.
            ss.setSpan(new RetryClickableSpan(message), txtdeviceMismatchPrefix.length(), (txtdeviceMismatchPrefix + txtdeviceMismatchclick + " ").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(fcsBlue, txtdeviceMismatchPrefix.length(), (txtdeviceMismatchPrefix + txtdeviceMismatchclick + " ").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            mismatchText.setText(ss, TextView.BufferType.SPANNABLE);
            // LinkMovementMethod is what delivers taps on the TextView to the ClickableSpan.
            mismatchText.setMovementMethod(LinkMovementMethod.getInstance());
        }

         /**
          * Inner class so onClick can reach the fragment's getActivity and loadModelList.
          */
         class RetryClickableSpan extends ClickableSpan {

            String text;

            public RetryClickableSpan(String text) {
                this.text = text;
            }

            @Override
            public void onClick(@NonNull View view) {
                // An offline tap does nothing, with no dialog or message.
                if (AppPrefs.isNetworkAvailable(getActivity()))
                    loadModelList();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // super is not called, so neither the default link color nor the underline is
                // applied. The blue comes from the separate ForegroundColorSpan.
                ds.setUnderlineText(false);
            }

        }

        @Override
        public void onResume() {
            try {
                StringResolver sr = new StringResolver();
                String title = sr.resolve(getString(R.string.tagTradeInEstimate), getActivity());
                HeaderFragment headerFragment = (HeaderFragment) findFragmentById(R.id.headerContainer);
                // The header gets its icon hidden, the back button shown and the title, tagged
                // with this class name.
                if (headerFragment != null) {
                    headerFragment.headerIcon.setVisibility(View.GONE);
                    headerFragment.setBackVisible(true);
                    headerFragment.setHeaderTitle(title, getClass().getName());
                }
                // Each host-specific branch calls super.onResume before returning, so it runs once
                // on every path that does not throw.
                if (getActivity() instanceof CheckingDeviceActivity) {
                    CheckingDeviceActivity checkingDeviceActivity = (CheckingDeviceActivity) getActivity();
                    if (checkingDeviceActivity != null) {
                        checkingDeviceActivity.setTitleText(title);
                        // The drawer is locked closed while this screen shows.
                        checkingDeviceActivity.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                    }
                    super.onResume();
                    return;
                }
                if (getActivity() instanceof LandingActivity) {

                    LandingActivity landingActivity = (LandingActivity) getActivity();
                    if (landingActivity != null) {
                        landingActivity.title.setText(title);
                        landingActivity.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                        landingActivity.drawerToggle.setHomeAsUpIndicator(null);
                    }
                    super.onResume();
                    return;
                }
                super.onResume();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected View createView(LayoutInflater inflater, ViewGroup container) {
            // rootView is kept, so inflating and building the spans happen only on the first call
            // for this instance.
            if (rootView == null) {
                rootView = inflater.inflate(R.layout.fragment_no_price_screen, null);
                utils = AppPrefs.getInstance(getActivity());
                context = getActivity();
                initViews();
            }
            return rootView;
        }

        private void loadModelList() {
            // The dialog must exist before the request starts, because every callback path reads
            // progressDialog.
            showProgressDialog(getActivity());

            APIInterface apiInterface = ApiClient.buildRetrofit(getActivity()).create(APIInterface.class);

            ApiRequest makeListAPI = new ApiRequest();
            makeListAPI.execute(apiInterface.makeModelList(utils.buildPartnerRequest(getActivity())), getActivity(), new NoPriceMakeListCallback(this));


        }

        /**
         * Each call builds a new dialog and replaces the field. The custom layout is set after the
         * first show() because AlertDialog, which ProgressDialog extends, installs its own content
         * when first shown. A null window makes requireNonNull throw.
         */
        public void showProgressDialog(Activity context) {
            progressDialog = new ProgressDialog(context);
            try {
                progressDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The transparent background leaves only the custom progress layout visible.
            Objects.requireNonNull(progressDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setContentView(R.layout.progressdialog);
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(true);

            progressDialog.show();
        }

        public void openDeviceSettings() {
            try {
                // Delegates to AppPrefs.openSettings, and any exception is only printed.
                AppPrefs.getInstance(getActivity()).openSettings(getActivity());


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
