package com.valbedor.fragments;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.chat.BaseFragment;

import butterknife.Unbinder;

import com.valbedor_demo_v3.R;

/**
 * Start fragment that WelcomeActivity shows in its container when a manual test was requested.
 * Its back button (bound by RootFragment_ViewBinding) leaves it as the back key does.
 */
public class RootFragment extends BaseFragment {
    private Unbinder unbinder;

    public RootFragment() {
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_root, container, false);
        unbinder = new RootFragment_ViewBinding(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Each createView makes a new binding, so this unbinds the one made for the current view;
        // unbinding the same binding twice throws.
        unbinder.unbind();
    }

    /**
     * Back leaves this screen.
     */
    public void handleBackPress() {
        // Leaves through the same container removal the back key uses.
        removeFragment(R.id.container);
    }

    public void onViewClicked(View view) {
        handleBackPress();
    }
}
