package com.valbedor.fragments;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.chat.BaseFragment;

import com.valbedor_demo_v3.R;

/**
 * Start fragment that WelcomeActivity shows in its container when a manual test was requested.
 */
public class RootFragment extends BaseFragment {

    public RootFragment() {
    }

    /**
     * Its screen comes with its issue; until then there is no view.
     */
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    /**
     * Back leaves this screen.
     */
    public void handleBackPress() {
        removeFragment(R.id.container);
    }
}
