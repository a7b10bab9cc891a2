/*
 * Toggles one declaration row between selected and unselected when it is tapped. It keeps three
 * things in step: the test's flag, the adapter's selectedIds and the row's colours. It then tells
 * the adapter's listener whether every test is now selected and asks the adapter to rebind that
 * row. It works through DeclarationAdapter's package-visible context, tests, selectedIds and
 * listener.
 */
package app.adapters;

import android.view.View;

import com.valbedor.models.DeclarationTest;
import com.valbedor.utils.Logger;
import com.valbedor_demo_v3.R;

class DeclarationClickListener implements View.OnClickListener {
final DeclarationAdapter adapter;
final DeclarationAdapter.DeclarationViewHolder holder;
final DeclarationTest test;
final int position;

    DeclarationClickListener(DeclarationAdapter adapter, DeclarationTest test, DeclarationAdapter.DeclarationViewHolder holder, int position) {
        this.adapter = adapter;
        this.test = test;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {

        // Unselecting greys the whole row out; selecting restores the normal colours, as the bind
        // shows them.
        if (test.isDeclarationValue()) {
            test.setDeclarationValue(false);
            adapter.selectedIds.remove(test.getDeclarationID());
            holder.icon.setColorFilter(androidx.core.content.ContextCompat.getColor(adapter.context, R.color.disabledGray));
            holder.checkIcon.setColorFilter(androidx.core.content.ContextCompat.getColor(adapter.context, R.color.disabledGray));
            holder.heading.setTextColor(androidx.core.content.ContextCompat.getColor(adapter.context, R.color.disabledGray));
            holder.description.setTextColor(androidx.core.content.ContextCompat.getColor(adapter.context, R.color.disabledGray));

        } else if (!test.isDeclarationValue()) {
            test.setDeclarationValue(true);
            adapter.selectedIds.add(test.getDeclarationID());
            holder.icon.setColorFilter(androidx.core.content.ContextCompat.getColor(adapter.context, R.color.iconcolor));
            holder.checkIcon.setColorFilter(androidx.core.content.ContextCompat.getColor(adapter.context, R.color.green));
            holder.heading.setTextColor(androidx.core.content.ContextCompat.getColor(adapter.context, R.color.iconcolor));
            holder.description.setTextColor(androidx.core.content.ContextCompat.getColor(adapter.context, R.color.Black));

        }
        // The flag is true only when selectedIds holds as many entries as there are tests. For
        // example, with 3 tests, selecting the third raises the count from 2 to 3 and sends true;
        // unselecting any one of them then sends false.
        if (adapter.selectedIds.size() == adapter.tests.size()) {
            adapter.listener.onFlag(true);
        } else
            adapter.listener.onFlag(false);
        Logger.log("valuemy", String.valueOf(adapter.selectedIds.size()));

        // Only this row is rebound, at the position captured when the listener was created.
        adapter.notifyItemChanged(position);
    }
}
