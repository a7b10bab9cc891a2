package com.valbedor.fragments;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.chat.BaseFragment;

/**
 * Device verification screen of CheckingDeviceActivity. Only what the screens built so far use.
 */
public class VerifyFragment extends BaseFragment {

    public VerifyFragment() {
    }

    /**
     * Its screen comes with the device-check issue; until then there is no view.
     */
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    /**
     * Back during verification leaves the checking screen for the one that started it.
     */
    public void onBackPressed() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
