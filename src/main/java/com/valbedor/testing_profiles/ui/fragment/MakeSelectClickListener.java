/*
 * On click, opens WhoMadeItFragment in make mode, but only while the network is available. The
 * argument "value" is set to "make", and the device-testing fragment is the target with request
 * code 1010. It then replaces the container through the fragment's replaceFragment. Offline, a
 * short internet-check toast is shown instead.
 */
package com.valbedor.testing_profiles.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.config.ScreenId;

import com.valbedor.utils.AppPrefs;
import com.valbedor_demo_v3.R;

class MakeSelectClickListener implements View.OnClickListener {
    final DeviceTestingFragment fragment;

    MakeSelectClickListener(DeviceTestingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (AppPrefs.isNetworkAvailable(fragment.context)) {
            Fragment vendorFragment = new WhoMadeItFragment(fragment);
            Bundle bundle = new Bundle();
            bundle.putString("value", "make");
            vendorFragment.setTargetFragment(fragment, 1010);
            vendorFragment.setArguments(bundle);
            fragment.replaceFragment(R.id.container, vendorFragment, ScreenId.MANUAL_TEST_FRAGMENT.name(), true);
        } else {
            Toast.makeText(fragment.context, R.string.please_check_internet_Connection, Toast.LENGTH_SHORT).show();
        }
    }
}
