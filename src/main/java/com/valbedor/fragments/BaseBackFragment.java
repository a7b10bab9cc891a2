package com.valbedor.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import app.chat.BaseFragment;
import app.language.data.repository.StringResolver;

import com.valbedor_demo_v3.R;

/**
 * Base of the screens that handle the host's back press themselves. Every third tap on the
 * screen shows the app's version (VersionClickListener).
 */
public abstract class BaseBackFragment extends BaseFragment {
    Context context;
    StringResolver prefs;
    int versionTapCount;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Read only once the view exists, so context stays null before onViewCreated.
        context = getActivity();
        prefs = new StringResolver();
        // Only clicks on the root view itself reach this listener; a child that handles its own
        // clicks keeps them.
        view.setOnClickListener(new VersionClickListener(this));
    }

    /**
     * Goes back from this screen.
     */
    public void handleBack() {
        // Pops within R.id.container only.
        popFragment(R.id.container);
    }
}
