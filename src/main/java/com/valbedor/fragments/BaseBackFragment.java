package com.valbedor.fragments;

import app.chat.BaseFragment;

import com.valbedor_demo_v3.R;

/**
 * Base of the screens that handle the host's back press themselves.
 */
public abstract class BaseBackFragment extends BaseFragment {

    /**
     * Goes back from this screen.
     */
    public void handleBack() {
        popFragment(R.id.container);
    }
}
