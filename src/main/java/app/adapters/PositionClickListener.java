/*
 * Forwards a tap on an automated test row to the adapter's PositionListener, using the position
 * captured at bind time.
 */
package app.adapters;

import android.view.View;

class PositionClickListener implements View.OnClickListener {
final AutomatedTestItemAdapter adapter;
final int position;

    PositionClickListener(AutomatedTestItemAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.handler.onPositionSelected(position);
    }
}
