package com.valbedor.testing_profiles.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valbedor_demo_v3.R;

/**
 * Binds the order views and the complete button; unbind() releases them and may be called only once.
 */
public class OrderInformationFragment_ViewBinding implements Unbinder {
    private OrderInformationFragment target;

    private View completeView;

    public OrderInformationFragment_ViewBinding(final OrderInformationFragment target, View source) {
        this.target = target;

        View view;
        target.message = Utils.findRequiredViewAsType(source, R.id.message, "field 'message'", TextView.class);
        target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
        target.orderId = Utils.findRequiredViewAsType(source, R.id.order_id, "field 'orderId'", TextView.class);
        // The click listener is kept in completeView so unbind() can detach it later.
        view = Utils.findRequiredView(source, R.id.complete, "method 'onViewClicked'");
        completeView = view;
        view.setOnClickListener(new OrderInformationClickListener(this, target));
    }

    @Override
    public void unbind() {
        OrderInformationFragment target = this.target;
        // A second call throws rather than silently unbinding twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.message = null;
        target.price = null;
        target.orderId = null;

        completeView.setOnClickListener(null);
        completeView = null;
    }
}
