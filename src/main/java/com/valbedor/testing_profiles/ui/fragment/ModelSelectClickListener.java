/*
 * On click, opens WhoMadeItFragment in model mode while the network is available; offline it shows
 * a short internet-check toast. Besides "value" = "model", it passes the device-testing fragment's
 * current vendorId as "devicevendorid". It also sets the same target fragment and request code
 * 1010 as the make selector.
 */
package com.valbedor.testing_profiles.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.config.ScreenId;

import com.valbedor.utils.AppPrefs;
import com.valbedor_demo_v3.R;

class ModelSelectClickListener implements View.OnClickListener {
    final DeviceTestingFragment fragment;

    ModelSelectClickListener(DeviceTestingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (AppPrefs.isNetworkAvailable(fragment.context)) {
            Fragment vendorFragment = new WhoMadeItFragment(fragment);
            Bundle bundle = new Bundle();
            bundle.putString("value", "model");
            // vendorId is read at click time, so the value stored by the fragment at that moment
            // is sent.
            bundle.putInt("devicevendorid", fragment.vendorId);
            vendorFragment.setTargetFragment(fragment, 1010);
            vendorFragment.setArguments(bundle);
            fragment.replaceFragment(R.id.container, vendorFragment, ScreenId.MANUAL_TEST_FRAGMENT.name(), true);
        } else {
            Toast.makeText(fragment.context, R.string.please_check_internet_Connection, Toast.LENGTH_SHORT).show();
        }
    }
}
