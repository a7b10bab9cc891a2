/*
 * Shows the landing screen and starts the scanner on request: onCreateView inflates the layout,
 * hooks the scan button to ScanClickListener and loads the subscriber product and store ids from
 * AppPrefs, while the battery receiver listens only between onResume and onPause.
 */
package com.valbedor.fragments;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import app.chat.BaseFragment;
import app.config.Constants;
import app.config.ParamKey;
import com.valbedor.utils.AppPrefs;
import com.valbedor_demo_v3.R;

public class LandingFragment extends BaseFragment {

    AppPrefs prefs;
    String subscriberProductId;

    boolean enabled = true;
    private Button scanButton;


    boolean ready = true;
    int lastState = -1;

    private String storeId;


    private ImageView imageView;

    public LandingFragment() {

    }

    @Override
    public void onStart() {
        super.onStart();


    }

    /**
     * The battery level is stored (MMR_68) while the screen is in front.
     */
    @Override
    public void onResume() {
        super.onResume();
        getActivity().registerReceiver(receiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Must stay paired with the registration in onResume; Android throws if a receiver that is
        // not registered is unregistered.
        getActivity().unregisterReceiver(receiver);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // createView returns null, so this override is what builds the view; the layout is
        // inflated without attaching because the fragment manager adds it.
        View rootView = inflater.inflate(R.layout.fragment_landing, container, false);

        prefs=AppPrefs.getInstance(getActivity());

        imageView = (ImageView) rootView.findViewById(R.id.imageView3);
        scanButton=(Button)rootView.findViewById(R.id.scan);

        scanButton.setOnClickListener(new ScanClickListener(this));

        // Both ids fall back to an empty string when no value is stored.
        subscriberProductId = prefs.getString(getActivity(), ParamKey.SubscriberProductID.name(), "");
        storeId = prefs.getString(getActivity(), Constants.storeIdKey, "");

        return rootView;

    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }



    /**
     * Asks AppPrefs to start the scanner for this activity; any exception is printed and the
     * screen stays as it is.
     */
    public void startScan(){
        try {
            AppPrefs.getInstance(getActivity()).startScanner(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }





    /**
     * Created with the fragment, so the same receiver instance is registered and unregistered on
     * every resume and pause.
     */
    public BroadcastReceiver receiver = new BatteryLevelReceiver(this);


}
