package com.valbedor.testing_profiles.ui.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.chat.BaseFragment;

import com.valbedor_demo_v3.R;

/**
 * Declaration/terms screen before the customer details. Only what the screens built so far use.
 */
public class DeclarationFragment extends BaseFragment {

    public DeclarationFragment() {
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

    public void handleBack() {
        handleBackPress();
    }
}
