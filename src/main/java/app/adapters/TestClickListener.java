/*
 * Passes the tapped manual test's model to the adapter's AutomatedTestCallback through
 * onAutomatedTests, using the model captured when the row was bound.
 */
package app.adapters;

import android.view.View;

import com.valbedor.models.AutomatedTestListModel;

class TestClickListener implements View.OnClickListener {
final TestListAdapter adapter;
final AutomatedTestListModel model;

    TestClickListener(TestListAdapter adapter, AutomatedTestListModel model) {
        this.adapter = adapter;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onAutomatedTests(model);
    }
}
