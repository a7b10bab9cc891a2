/*
 * Shows manual tests as rows with a name, an icon and a status mark chosen from the item's
 * getIsTestSuccess code. Tapping a row goes through ManualTestClickListener to the
 * PositionListener with the row's position, so the screen owning the list decides what happens
 * next.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.language.data.repository.StringResolver;

import com.valbedor.models.AutomatedTestListModel;
import com.valbedor_demo_v3.R;

import java.util.List;

public class ManualTestAdapter extends RecyclerView.Adapter<ManualTestAdapter.ManualTestViewHolder> {
    /**
     * Package-visible so ManualTestClickListener can reach it.
     */
    PositionListener listener;
    private List<AutomatedTestListModel> items;
    private final Context context;
    public ManualTestAdapter(Context context, List<AutomatedTestListModel> items,PositionListener positionListener) {
        this.context = context;
        this.items = items;
        listener = positionListener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(ManualTestViewHolder holder, int position) {
        AutomatedTestListModel itemRef = items.get(position);
        holder.name.setText(itemRef.getName());
        holder.icon.setImageResource(itemRef.getResource());
        // 1 shows the pass icon, 3 / -1 / 0 the fail icon, -3 greys the item out; the dot is
        // cleared first so a reused row does not keep the grey of a disabled item
        holder.dot.setBackgroundResource(0);
        // StringResolver.PASSED and StringResolver.DISABLED must be compile-time int constants to
        // serve as case labels here.
        switch (itemRef.getIsTestSuccess()) {
            case StringResolver.PASSED:
                holder.statusIcon.setBackgroundResource(R.drawable.ic_icon_true);
                break;
            case 3:
            case -1:
            case 0:
                holder.statusIcon.setBackgroundResource(R.drawable.ic_icon_false);
                break;

            case StringResolver.DISABLED:
                holder.dot.setBackgroundResource(R.drawable.rounded_disabled);
                // A disabled row gets a transparent background on the status icon instead of a
                // pass or fail drawable.
                holder.statusIcon.setBackgroundColor(context.getResources().getColor(R.color.transparent));
                break;
        }
        // The position is kept on the name view as its tag, as it was at this bind.
        holder.name.setTag(position);
        // Each bind installs a new listener holding this position, so the reported position
        // follows the item last bound to the row.
        holder.container.setOnClickListener(new ManualTestClickListener(this,position));
    }

    @Override
    public ManualTestViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false applies the row's layout parameters
        // without adding the row yet; RecyclerView attaches it itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_test_manual, parent, false);
        return new ManualTestViewHolder(view);
    }

    public class ManualTestViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public ImageView icon;
        public TextView dot;
        public ImageView statusIcon;
        public FrameLayout container;
        public ManualTestViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.LinearLayoutMain);
            name = (TextView) itemView.findViewById(R.id.txtViewTestName);
            icon = (ImageView) itemView.findViewById(R.id.imgIcon);
            dot = (TextView) itemView.findViewById(R.id.txtViewDot);
            statusIcon = (ImageView) itemView.findViewById(R.id.imgViewStatus);
        }
    }
}
