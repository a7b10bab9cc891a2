/*
 * Finds RootFragment's back button in the inflated layout and routes its clicks to the fragment
 * through ViewClickAction. Calling unbind clears the listener and both references.
 */
package com.valbedor.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valbedor_demo_v3.R;

/**
 * Binds RootFragment's back button to onViewClicked; unbind may be called only once.
 */
public class RootFragment_ViewBinding implements Unbinder {
    private RootFragment target;

    private View backView;

    public RootFragment_ViewBinding(final RootFragment target, View source) {
        this.target = target;

        backView = Utils.findRequiredView(source, R.id.rootBackBT, "method 'onViewClicked'");
        backView.setOnClickListener(new ViewClickAction(this, target));
    }

    @Override
    public void unbind() {
        // A null target marks bindings already cleared, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        backView.setOnClickListener(null);
        backView = null;
    }
}
