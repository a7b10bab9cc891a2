/*
 * Assigns the declaration list, terms check box and proceed button to the fragment, and gives
 * proceed and cancel their own click listeners. Cancel has no field on the fragment, so this
 * binding alone keeps it.
 */
package com.valbedor.testing_profiles.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valbedor_demo_v3.R;

/**
 * Binds the declaration screen's list, terms check box and proceed button, and its proceed and
 * cancel clicks; unbind() clears them and may be called only once.
 */
public class DeclarationFragment_ViewBinding implements Unbinder {
    private DeclarationFragment target;

    /**
     * Held only so unbind can remove the listeners set on these two views.
     */
    private View proceedView;
    private View cancelView;

    public DeclarationFragment_ViewBinding(final DeclarationFragment target, View source) {
        this.target = target;

        View view;
        target.declarationList = Utils.findRequiredViewAsType(source, R.id.declaration_list, "field 'declarationList'", RecyclerView.class);
        target.termsCheck = Utils.findRequiredViewAsType(source, R.id.terms_check, "field 'termsCheck'", CheckBox.class);
        view = Utils.findRequiredView(source, R.id.proceed, "field 'proceed' and method 'onViewClicked'");
        target.proceed = Utils.castView(view, R.id.proceed, "field 'proceed'", Button.class);
        proceedView = view;
        view.setOnClickListener(new DeclarationAcceptClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.cancel, "method 'onViewClicked'");
        cancelView = view;
        view.setOnClickListener(new DeclarationCancelClickListener(this, target));
    }

    @Override
    public void unbind() {
        DeclarationFragment target = this.target;
        // A repeated unbind throws here, before proceedView or cancelView, already null, are used.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.declarationList = null;
        target.termsCheck = null;
        target.proceed = null;

        // Each listener is removed before its view reference is dropped.
        proceedView.setOnClickListener(null);
        proceedView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
