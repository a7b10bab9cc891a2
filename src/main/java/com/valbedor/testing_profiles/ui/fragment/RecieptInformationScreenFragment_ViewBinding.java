/*
 * Binds the receipt screen's thirteen views to the fragment's fields, in the order they appear in
 * the constructor.
 */
package com.valbedor.testing_profiles.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valbedor_demo_v3.R;

/**
 * Binds the receipt screen's views and finish button; unbind() clears every bound field and may be
 * called only once.
 */
public class RecieptInformationScreenFragment_ViewBinding implements Unbinder {
    private RecieptInformationScreenFragment target;

    private View finishView;

    public RecieptInformationScreenFragment_ViewBinding(final RecieptInformationScreenFragment target, View source) {
        this.target = target;

        View view;
        target.emailAddress = Utils.findRequiredViewAsType(source, R.id.email_address_valueTV, "field 'emailAddress'", TextView.class);
        target.txtImei = Utils.findRequiredViewAsType(source, R.id.imei_valueTV, "field 'txtImei'", TextView.class);
        target.txtOrderDate = Utils.findRequiredViewAsType(source, R.id.order_date_valueTV, "field 'txtOrderDate'", TextView.class);
        target.deviceName = Utils.findRequiredViewAsType(source, R.id.device_name_valueTV, "field 'deviceName'", TextView.class);
        target.txtPrice = Utils.findRequiredViewAsType(source, R.id.offer_valueTV, "field 'txtPrice'", TextView.class);
        target.transectionValue = Utils.findRequiredViewAsType(source, R.id.txt_transection_value, "field 'transectionValue'", TextView.class);
        // The finish view is looked up once. It serves both as the Button field and as the click
        // source sent to RecieptInformationClickListener. It is kept in finishView so unbind() can
        // remove the listener. Utils.findRequiredView and findRequiredViewAsType throw when an ID
        // is missing from the layout, so binding fails early rather than leaving a null field.
        view = Utils.findRequiredView(source, R.id.txt_finish, "field 'finish' and method 'onViewClicked'");
        target.finish = Utils.castView(view, R.id.txt_finish, "field 'finish'", Button.class);
        finishView = view;
        view.setOnClickListener(new RecieptInformationClickListener(this, target));
        target.imei_titleTV = Utils.findRequiredViewAsType(source, R.id.imei_titleTV, "field 'imei_titleTV'", TextView.class);
        target.offer_valuetitleTV = Utils.findRequiredViewAsType(source, R.id.offer_valuetitleTV, "field 'offer_valuetitleTV'", TextView.class);
        target.titletxt = Utils.findRequiredViewAsType(source, R.id.titletxt, "field 'titletxt'", TextView.class);
        target.desctxt = Utils.findRequiredViewAsType(source, R.id.desctxt, "field 'desctxt'", TextView.class);
        target.tradeinDetailLayout = Utils.findRequiredViewAsType(source, R.id.rel_order_detail, "field 'tradeinDetailLayout'", RelativeLayout.class);
        // The dotted line is bound as a plain View with no type cast, so any view class with that
        // ID is accepted.
        target.line = Utils.findRequiredView(source, R.id.dottedline, "field 'line'");
    }

    @Override
    public void unbind() {
        RecieptInformationScreenFragment target = this.target;
        // A second unbind() finds target already null and throws. target is cleared before the
        // fields, so the check covers later calls.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.emailAddress = null;
        target.txtImei = null;
        target.txtOrderDate = null;
        target.deviceName = null;
        target.txtPrice = null;
        target.transectionValue = null;
        target.finish = null;
        target.imei_titleTV = null;
        target.offer_valuetitleTV = null;
        target.titletxt = null;
        target.desctxt = null;
        target.tradeinDetailLayout = null;
        target.line = null;

        // The listener is detached, so the button no longer refers to the fragment through
        // RecieptInformationClickListener after unbinding.
        finishView.setOnClickListener(null);
        finishView = null;
    }
}
