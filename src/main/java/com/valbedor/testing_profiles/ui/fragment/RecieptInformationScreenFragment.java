package com.valbedor.testing_profiles.ui.fragment;

import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.chat.BaseFragment;
import app.config.Constants;
import app.config.ParamKey;

import com.valbedor.utils.AppPrefs;
import com.valbedor_demo_v3.R;

import butterknife.Unbinder;

/**
 * Receipt screen shown after the order is submitted: the server's order number, date and the
 * return address to send the device to, with the customer's email, the device, the offer and what
 * the customer receives. A device given for recycling has no payment part. Finish (or back)
 * starts over.
 */
public class RecieptInformationScreenFragment extends BaseFragment {

    TextView emailAddress, txtImei, txtOrderDate, deviceName, txtPrice, transectionValue;
    TextView imei_titleTV, offer_valuetitleTV, titletxt, desctxt;
    Button finish;
    RelativeLayout tradeinDetailLayout;
    View line;
    Unbinder unbinder;

    public RecieptInformationScreenFragment() {
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_reciept_information, container, false);
        // Binds the view fields. They stay null until this line, and onDestroyView unbinds them.
        unbinder = new RecieptInformationScreenFragment_ViewBinding(this, view);
        AppPrefs prefs = AppPrefs.getInstance(getActivity());
        // Arguments are required. Each value below comes from them.
        titletxt.setText(getString(R.string.receiptTitle, getArguments().getString("ORDER_ID")));
        StringBuilder address = new StringBuilder();
        // Null or empty parts are skipped, and the rest are joined by newlines: "A", null, "", "B"
        // gives "A\nB".
        for (String part : new String[]{getArguments().getString("ADDRESS1"), getArguments().getString("ADDRESS2"),
                getArguments().getString("ADDRESS3"), getArguments().getString("CITY"), getArguments().getString("POSTAL_CODE")}) {
            if (part != null && !part.isEmpty()) {
                address.append(address.length() == 0 ? "" : "\n").append(part);
            }
        }
        desctxt.setText(getString(R.string.receiptSendTo, address));
        emailAddress.setText(getArguments().getString("EMAIL"));
        txtOrderDate.setText(getArguments().getString("CREATED_DATE"));
        // The market name falls back to Build.MODEL. The MMR_6 value follows after ", ".
        deviceName.setText(prefs.getString(getActivity(), Constants.marketNameKey, Build.MODEL) + ", "
                + prefs.getString(getActivity(), ParamKey.MMR_6.name(), ""));
        String imei = prefs.getString(getActivity(), ParamKey.MMR_1.name(), "");
        txtImei.setText(imei);
        // With no stored IMEI, both the title and the value are hidden.
        imei_titleTV.setVisibility(imei.isEmpty() ? View.GONE : View.VISIBLE);
        txtImei.setVisibility(imei.isEmpty() ? View.GONE : View.VISIBLE);
        String symbol = prefs.getString(getActivity(), Constants.currencySymbolKey, "");
        // Symbol "$" and price "120" give "$ 120". With no symbol, the text starts with a space.
        txtPrice.setText(symbol + " " + getArguments().getString("OFFER_PRICE"));
        transectionValue.setText(getArguments().getString("DISCOUNTED_PRICE"));
        // A missing flag reads as false, so the payment part shows.
        boolean recycle = getArguments().getBoolean("recycle");
        offer_valuetitleTV.setVisibility(recycle ? View.GONE : View.VISIBLE);
        txtPrice.setVisibility(recycle ? View.GONE : View.VISIBLE);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinds after super.
        unbinder.unbind();
    }

    public void onViewClicked(View view) {
        if (view.getId() == R.id.txt_finish) {
            handleBackPress();
        }
    }

    /**
     * The order is placed: there is no going back to it, so back starts over, as Finish does.
     */
    public void handleBackPress() {
        // Clears the test results and restarts at WelcomeActivity.
        AppPrefs.getInstance(getActivity()).reset(getActivity());
    }

    public void handleBack() {
        handleBackPress();
    }
}
