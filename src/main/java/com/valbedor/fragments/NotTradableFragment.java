package com.valbedor.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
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

import app.chat.BaseFragment;
import app.config.Constants;
import app.config.ParamKey;
import app.language.common.util.StringResolver;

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

/**
 * Screen for a device that cannot be traded in. A checkbox opens an email prompt, and a button
 * submits a trade-in request for the entered email.
 */
public class NotTradableFragment extends BaseFragment implements View.OnClickListener {
    public String referenceCode;
    CheckBox verifyCheckBox;
    Button notifyEmailButton;
    boolean isMakeModelExists;
    public RelativeLayout emailLayout;
    public TextView refTextView, refCodeView;
    EditText emailField;
    private String firstParam;
    private String secondParam;
    ProgressDialog progressDialog;


    public NotTradableFragment() {
        // Required empty public constructor
    }

    /**
     * Only creates a dialog when none is currently showing, so repeated calls do not stack
     * dialogs.
     */
    final void showProgressDialog() {
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = new ProgressDialog(f());
            try {
                // The dialog is shown before the window background and content view are set,
                // because those are applied to the window that show() creates.
                progressDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Throws if the dialog has no window.
            Objects.requireNonNull(progressDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setContentView(R.layout.progressdialog);
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(true);
            progressDialog.show();
        }
    }


    @Override
    public void T() {
        super.T();
        // Drops the listener reference so it is not held after this callback.
        this.listener = null;
    }


    private NotTradableListener listener;

    @Override
    public void V() {
        super.V();
        HeaderFragment headerFragment = (HeaderFragment) g(R.id.headerContainer);
        if (headerFragment != null) {
            headerFragment.setHeaderVisible(true);
            headerFragment.setHeader(y().getString(R.string.app_name_a), true, false, 0);
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        // Returns null because the view is built in a() instead.
        return null;
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstancedle) {
        View pa = inflater.inflate(R.layout.fragment_not_tradble, container, false);
        verifyCheckBox = pa.findViewById(R.id.checkbox_verify);
        verifyCheckBox.setOnClickListener(this);
        notifyEmailButton = pa.findViewById(R.id.notify_email);
        refCodeView = pa.findViewById(R.id.ref_code);
        refTextView = pa.findViewById(R.id.ref_txt);
        emailLayout = pa.findViewById(R.id.txt5);
        emailField = pa.findViewById(R.id.edit_email);

        // A stored reference code means a request was already submitted, so the form is shown
        // read-only with the saved email. With an empty or missing code the form stays editable.
        referenceCode = AppPrefs.getInstance(f()).getString(f(), Constants.refCodeKey, "");

        if (referenceCode != null && !referenceCode.isEmpty()) {
            emailLayout.setVisibility(View.GONE);
            refTextView.setVisibility(View.VISIBLE);
            refCodeView.setVisibility(View.GONE);
            // The code is set on the view even though the view stays hidden.
            refCodeView.setText(referenceCode);

            String email = AppPrefs.getInstance(f()).getString(f(), Constants.emailKey, "");

            emailField.setText(email);
            emailField.setEnabled(false);
            notifyEmailButton.setEnabled(false);
            notifyEmailButton.setBackgroundColor(y().getColor(R.color.disabledGray_opaque));
        } else {
            refTextView.setVisibility(View.GONE);
            refCodeView.setVisibility(View.GONE);
            emailLayout.setVisibility(View.GONE);

            emailField.setEnabled(true);
            notifyEmailButton.setEnabled(true);
        }

        notifyEmailButton.setOnClickListener(new EmailSubmitListener(this));
        return pa;
    }

    @Override
    public void c(Bundle savedInstanceState) {
        super.c(savedInstanceState);
        if (k() != null) {
            // Each value falls back to false or null when its argument key is absent.
            isMakeModelExists = k().getBoolean("IsMakeModelExists");
            firstParam = k().getString("param1");
            secondParam = k().getString("param2");
        }
        // The toolbar title and drawer handling depend on which host activity holds this fragment.
        if (f() instanceof CheckingDeviceActivity) {
            CheckingDeviceActivity activity = ((CheckingDeviceActivity) f());

            if(activity!=null) {
                activity.setToolbarTitle(y().getString(R.string.app_name_a));
            }
            // lock the drawer closed
            activity.drawerLayout.setDrawerLockMode(1);
        } else if (f() instanceof LandingActivity) {
            LandingActivity activity = ((LandingActivity) f());
            if(activity!=null) {
                activity.titleView.setText(y().getString(R.string.app_name_a));
                activity.drawerLayout.setDrawerLockMode(1);
                // The LandingActivity branch always ends by throwing a NullPointerException after
                // updating the title and drawer.
                activity.drawerToggle.a((Drawable) null);
                throw null;
            }
        }
    }


    /**
     * Builds the trade-in request from stored preferences and Build fields. The result is handled
     * by EmailVerifyCallback.
     */
    public void submitTradeInRequest(String email) {
        try {
            ApiRequest authCodeRequest = new ApiRequest<>();
            APIInterface apiService = ApiClient.getClient(f()).create(APIInterface.class);

            HashMap<String, Object> map = new HashMap<>();
            map.put("UDI", AppPrefs.getInstance(f()).getString(f(), ParamKey.UDI.name(), ""));
            map.put("EmailID", email);
            map.put("DeviceMake", Build.MANUFACTURER);
            map.put("IsMakeModelExists", AppPrefs.getInstance(f()).getBoolean(f(), Constants.isMakeModelExistsKey, false));
            map.put("NotTradeInReason", AppPrefs.getInstance(f()).getString(f(), Constants.notTradeInReasonKey, ""));
            map.put("DeviceModel", Build.MODEL);
            map.put("DeviceCapacity", DeviceCapacityFragment.getDeviceCapacity());

            authCodeRequest.execute(apiService.addToTradeble(map), f(), new EmailVerifyCallback(this, email));

        } catch (Exception e) {
            if (f() != null) {
                f().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            }
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
    }

    public void returnToWelcome() {
        try {
            b(new Intent(f(), WelcomeActivity.class));
            f().finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Despite its name, this dialog asks for an email. It cannot be dismissed by tapping outside
     * and must be closed with its own buttons.
     */
    public void showPasswordDialog() {
        StringResolver resolver = new StringResolver();
        final Dialog dialog = new Dialog(f());
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.password_dialog_layout);
        EditText inputPassword = ((EditText) dialog.findViewById(R.id.passedtx));
        Button cancelButton = ((Button) dialog.findViewById(R.id.canclDb));
        TextView dialogtxt = ((TranslatedTextView) dialog.findViewById(R.id.dialogtxt));
        dialogtxt.setText(y().getString(R.string.Enteremaill_hint));
        dialogtxt.setTag(c(R.string.tagEnteremaill_hint));
        inputPassword.setHint(resolver.translate(c(R.string.tagEnteremail), f()));
        cancelButton.setOnClickListener(new CancelDialogListener(this, dialog));

        ((Button) dialog.findViewById(R.id.entrpass)).setOnClickListener(new EmailDialogConfirmListener(this, resolver, inputPassword, dialog));
        dialog.show();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.checkbox_verify:
                // Only checking the box opens the dialog. Unchecking it does nothing.
                if (verifyCheckBox.isChecked()) {
                    showPasswordDialog();
                }
                break;
        }
    }

    public interface NotTradableListener {
    }
}
