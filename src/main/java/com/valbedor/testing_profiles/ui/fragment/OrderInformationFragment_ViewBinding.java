package com.valbedor.testing_profiles.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.c_2;

import com.valbedor_demo_v3.R;

/**
 * Binds the order views and the complete button; a() releases them and may be called only once.
 */
public class OrderInformationFragment_ViewBinding implements Unbinder {
    private OrderInformationFragment target;

    private View completeView;

    public OrderInformationFragment_ViewBinding(final OrderInformationFragment target, View source) {
        this.target = target;

        View view;
        target.message = c_2.b(source, R.id.message, "field 'message'", TextView.class);
        target.price = c_2.b(source, R.id.price, "field 'price'", TextView.class);
        target.orderId = c_2.b(source, R.id.order_id, "field 'orderId'", TextView.class);
        // The click listener is kept in completeView so a() can detach it later.
        view = c_2.a(source, R.id.complete, "method 'onViewClicked'");
        completeView = view;
        view.setOnClickListener(new OrderInformationClickListener(this, target));
    }

    @Override
    public void a() {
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
