/*
 * On tap, makes this row's tick visible at once, then passes the position and its
 * LogisticChoicePojo to the adapter's LogisticChoiceCallback; it hides no other row's tick itself.
 */
package app.adapters;

import android.view.View;

class ShippingClickListener implements View.OnClickListener {
    final ShippingAdapter adapter;
    final ShippingAdapter.ShippingViewHolder holder;
    final int position;

    ShippingClickListener(ShippingAdapter shippingAdapter, ShippingAdapter.ShippingViewHolder holder, int position) {
        this.adapter = shippingAdapter;
        this.holder = holder;
        this.position = position;
    }

    public void onClick(View view) {
        holder.tick.setVisibility(View.VISIBLE);
        adapter.listener.onLogisticChoice(position,adapter.models.get(position));
    }
}
