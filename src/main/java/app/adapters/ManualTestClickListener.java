/*
 * Forwards a tap on a manual test row to the adapter's PositionListener with the position captured
 * when the row was bound.
 */
package app.adapters;

import android.view.View;

class ManualTestClickListener implements View.OnClickListener {
    final ManualTestAdapter adapter;
    final int position;

    ManualTestClickListener(ManualTestAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public void onClick(View view) {
        adapter.listener.onPositionSelected(position);
    }
}
