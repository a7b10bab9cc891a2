/*
 * Shows the screen for a device that cannot be traded in, and lets the user leave an email address
 * for a trade-in notification. When a reference code is already stored in preferences, the view
 * opens read-only, with the saved email filled in and the submit button disabled. Otherwise,
 * ticking the checkbox opens an email dialog whose buttons are handled by listener classes that
 * get this fragment. submitTradeInRequest then sends the email together with device data and
 * stored preferences, and EmailVerifyCallback handles the reply. onCreate reads the arguments and
 * locks the host activity's drawer closed.
 */
package com.valbedor.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import app.chat.BaseFragment;
import app.config.Constants;
import app.config.ParamKey;
import app.language.data.repository.StringResolver;

import com.valbedor.ApiController.APIInterface;
import com.valbedor.ApiController.ApiClient;
import com.valbedor.ApiController.ApiRequest;
import com.valbedor.activities.CheckingDeviceActivity;
import com.valbedor.activities.LandingActivity;
import com.valbedor.activities.WelcomeActivity;
import com.valbedor.customViews.TranslatedTextView;
import com.valbedor.utils.AppPrefs;
import com.valbedor_demo_v3.R;

import java.util.HashMap;
import java.util.Objects;

public class NotTradableFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Loaded from preferences in onCreateView; a non-empty value switches the view into its
     * read-only state.
     */
    public String referenceCode;
    CheckBox verifyCheckBox;
    Button notifyEmailButton;
    /**
     * Set from the "IsMakeModelExists" argument in onCreate; the request body reads the preference
     * value instead.
     */
    boolean isMakeModelExists;
    public RelativeLayout emailLayout;
    public TextView refTextView, refCodeView;
    EditText emailField;
    private String firstParam;
    private String secondParam;
    /**
     * Shared by showProgressDialog and the failure path of submitTradeInRequest, which dismisses
     * it and sets it to null so the next call builds a new one.
     */
    ProgressDialog progressDialog;


    public NotTradableFragment() {
        // Required empty public constructor
    }

    /**
     * Builds a new dialog only when none is showing, so repeated calls do not stack dialogs; an
     * exception from the first show() is printed and the setup goes on.
     */
    final void showProgressDialog() {
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = new ProgressDialog(getActivity());
            try {
                progressDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs after the first show() has created the dialog window, then replaces the default
            // background and content with a transparent window and the custom progress layout.
            Objects.requireNonNull(progressDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setContentView(R.layout.progressdialog);
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(true);
            progressDialog.show();
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        this.listener = null;
    }


    private NotTradableListener listener;

    @Override
    public void onResume() {
        super.onResume();
        // If no header fragment is in the container, the header is left as it is.
        HeaderFragment headerFragment = (HeaderFragment) findFragment(R.id.headerContainer);
        if (headerFragment != null) {
            headerFragment.setHeaderVisible(true);
            headerFragment.setHeader(getResources().getString(R.string.app_name_a), true, false, 0);
        }
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        // Returns null because the view is built in onCreateView instead.
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_not_tradble, container, false);
        verifyCheckBox = rootView.findViewById(R.id.checkbox_verify);
        verifyCheckBox.setOnClickListener(this);
        notifyEmailButton = rootView.findViewById(R.id.notify_email);
        refCodeView = rootView.findViewById(R.id.ref_code);
        refTextView = rootView.findViewById(R.id.ref_txt);
        emailLayout = rootView.findViewById(R.id.txt5);
        emailField = rootView.findViewById(R.id.edit_email);

        // Missing reference code defaults to an empty string, and empty or null both lead to the
        // editable branch.
        referenceCode = AppPrefs.getInstance(getActivity()).getString(getActivity(), Constants.refCodeKey, "");

        // Read-only state: the email layout and the code view are hidden, only the reference label
        // is shown, the saved email is filled in and disabled, and the button is greyed out.
        if (referenceCode != null && !referenceCode.isEmpty()) {
            emailLayout.setVisibility(View.GONE);
            refTextView.setVisibility(View.VISIBLE);
            refCodeView.setVisibility(View.GONE);
            refCodeView.setText(referenceCode);

            String email = AppPrefs.getInstance(getActivity()).getString(getActivity(), Constants.nonTradeEmailKey, "");

            emailField.setText(email);
            emailField.setEnabled(false);
            notifyEmailButton.setEnabled(false);
            notifyEmailButton.setBackgroundColor(getResources().getColor(R.color.disabledGray_opaque));
        } else {
            // The email layout is hidden in both branches; here all three views are hidden and the
            // field and button stay usable.
            refTextView.setVisibility(View.GONE);
            refCodeView.setVisibility(View.GONE);
            emailLayout.setVisibility(View.GONE);

            emailField.setEnabled(true);
            notifyEmailButton.setEnabled(true);
        }

        // Attached in both branches; while the button is disabled, Android delivers no clicks to
        // it.
        notifyEmailButton.setOnClickListener(new EmailSubmitListener(this));
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, isMakeModelExists stays false and both params stay null.
        if (getArguments() != null) {
            isMakeModelExists = getArguments().getBoolean("IsMakeModelExists");
            firstParam = getArguments().getString("param1");
            secondParam = getArguments().getString("param2");
        }
        // Only these two host activities get a title and a locked drawer; any other host is left
        // unchanged.
        if (getActivity() instanceof CheckingDeviceActivity) {
            CheckingDeviceActivity activity = ((CheckingDeviceActivity) getActivity());

            if(activity!=null) {
                activity.setTitleText(getResources().getString(R.string.app_name_a));
            }
            // lock the drawer closed
            activity.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        } else if (getActivity() instanceof LandingActivity) {
            LandingActivity activity = ((LandingActivity) getActivity());
            if(activity!=null) {
                activity.title.setText(getResources().getString(R.string.app_name_a));
                activity.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                // LandingActivity sets up no drawer toggle.
                if (activity.drawerToggle != null) {
                    activity.drawerToggle.setHomeAsUpIndicator(null);
                }
            }
        }
    }


    /**
     * Builds the request body from preferences (UDI, make/model flag, not-trade-in reason, with
     * empty or false defaults), Build's manufacturer and model, and the device capacity, then
     * passes it to the trade-in endpoint with EmailVerifyCallback, which also gets the email.
     */
    public void submitTradeInRequest(String email) {
        try {
            ApiRequest tradeInRequest = new ApiRequest<>();
            APIInterface apiService = ApiClient.buildRetrofit(getActivity()).create(APIInterface.class);

            HashMap<String, Object> map = new HashMap<>();
            map.put("UDI", AppPrefs.getInstance(getActivity()).getString(getActivity(), ParamKey.UDI.name(), ""));
            map.put("EmailID", email);
            map.put("DeviceMake", Build.MANUFACTURER);
            map.put("IsMakeModelExists", AppPrefs.getInstance(getActivity()).getBoolean(getActivity(), Constants.isMakeModelExistsKey, false));
            map.put("NotTradeInReason", AppPrefs.getInstance(getActivity()).getString(getActivity(), Constants.notTradeInReasonKey, ""));
            map.put("DeviceModel", Build.MODEL);
            map.put("DeviceCapacity", DeviceCapacity.getDeviceCapacity());

            tradeInRequest.execute(apiService.addToTradeble(map), getActivity(), new EmailVerifyCallback(this, email));

        } catch (Exception e) {
            // A failure while building or sending clears FLAG_NOT_TOUCHABLE so the window takes
            // touches again, and hides any progress dialog still showing.
            if (getActivity() != null) {
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            }
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
    }

    /**
     * Starts WelcomeActivity and finishes the host; any exception, such as from a detached
     * fragment, is printed and the method returns.
     */
    public void returnToWelcome() {
        try {
            startActivity(new Intent(getActivity(), WelcomeActivity.class));
            getActivity().finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The dialog asks for an email. It cannot be dismissed by tapping outside
     * and must be closed with its own buttons.
     */
    public void showEmailDialog() {
        StringResolver resolver = new StringResolver();
        final Dialog dialog = new Dialog(getActivity());
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.password_dialog_layout);
        // Input, cancel button and label are looked up in the dialog's layout, not in the
        // fragment's view.
        EditText emailInput = ((EditText) dialog.findViewById(R.id.passedtx));
        Button cancelButton = ((Button) dialog.findViewById(R.id.canclDb));
        TextView dialogtxt = ((TranslatedTextView) dialog.findViewById(R.id.dialogtxt));
        dialogtxt.setText(getResources().getString(R.string.Enteremaill_hint));
        dialogtxt.setTag(getString(R.string.tagEnteremaill_hint));
        emailInput.setHint(resolver.translate(getString(R.string.tagEnteremail), getActivity()));
        cancelButton.setOnClickListener(new CancelDialogListener(this, dialog));

        ((Button) dialog.findViewById(R.id.entrpass)).setOnClickListener(new EmailDialogConfirmListener(this, resolver, emailInput, dialog));
        dialog.show();
    }


    @Override
    public void onClick(View v) {
        // Only the checkbox is handled, and the dialog opens only when the click leaves it
        // checked; unchecking does nothing.
        switch (v.getId()) {
            case R.id.checkbox_verify:
                if (verifyCheckBox.isChecked()) {
                    showEmailDialog();
                }
                break;
        }
    }

    public interface NotTradableListener {
    }
}
