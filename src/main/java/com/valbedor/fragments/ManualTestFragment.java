package com.valbedor.fragments;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.callback.IndexToggleCallback;
import app.chat.BaseFragment;

/**
 * The test hub (automated and manual test lists). Only what the screens built so far use: the
 * host callback it is created with and whether a manual test has been requested.
 */
public class ManualTestFragment extends BaseFragment {

    /**
     * Set when a manual test is asked for; WelcomeActivity then shows RootFragment on resume.
     */
    static boolean requested;

    final IndexToggleCallback indexCallback;

    public ManualTestFragment(IndexToggleCallback indexCallback) {
        this.indexCallback = indexCallback;
    }

    public static boolean isRequested() {
        return requested;
    }

    /**
     * The test lists come with the test-hub screen; until then there is no view.
     */
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return null;
    }
}
