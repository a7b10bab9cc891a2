package com.valbedor.testing_profiles.ui.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.chat.BaseFragment;

public class OrderInformationFragment extends BaseFragment {


    TextView message;
    TextView price;
    TextView orderId;

    /**
     * Calling this always throws, so views come only from the binding.
     */
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        throw new AbstractMethodError();
    }


    public void onViewClicked() {
        // Always fails with a NullPointerException
        throw null;
    }
}
