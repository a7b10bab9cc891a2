/*
 * Click listener that TestListAdapter sets on each summary row's edit icon; it holds a reference
 * to that adapter.
 */
package app.adapters;

import android.view.View;

class SummaryClickListener implements View.OnClickListener {
final TestListAdapter adapter;

    SummaryClickListener(TestListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
    }
}
