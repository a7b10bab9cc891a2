/*
 * Binds a list of test models into rows that show a name, an icon and a status area. Depending on
 * the model's result, the status area is a grey dot, a pass or fail icon, or a circular progress
 * ring that animates while a test is running. The list passed in is held, not copied, so the
 * caller's changes appear after a notify call. Each row tap is passed to the PositionListener as
 * the row's bound position.
 */
package app.adapters;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.language.data.repository.StringResolver;

import com.valbedor.customViews.DotProgressBar;
import com.valbedor.customViews.MyCircularSeekBar;
import com.valbedor.models.AutomatedTestListModel;
import com.valbedor_demo_v3.R;

import java.util.List;

public class AutomatedTestItemAdapter extends RecyclerView.Adapter<AutomatedTestItemAdapter.AutomatedViewHolder> {

    private List<AutomatedTestListModel> items;
    Context context;
    /**
     * Receives row taps. PositionClickListener reads this field directly, so it is package-visible
     * rather than private.
     */
    PositionListener handler;

    public AutomatedTestItemAdapter(Context context, List<AutomatedTestListModel> automatedTestItems, PositionListener handler) {
        this.items = automatedTestItems;
        this.context = context;
        this.handler = handler;

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself: row 4 has id 4. Ids therefore follow positions, not
        // items.
        return position;
    }

    @Override
    public AutomatedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated against the parent but not attached, because RecyclerView attaches
        // it. The viewType argument is ignored, so every position gets the same layout even though
        // each has its own type.
        View itemAutomatedTest = LayoutInflater.from(parent.getContext()).inflate(R.layout.automated_test_item, parent, false);
        return new AutomatedViewHolder(itemAutomatedTest);
    }

    @Override
    public void onBindViewHolder(AutomatedViewHolder holder, int position) {

        AutomatedTestListModel model = items.get(position);
        holder.nameText.setText(model.getName());
        holder.iconView.setImageResource(model.getResource());
        holder.progressBar.setEnabled(false);

        // -3 disabled, 1 passed, 0 failed, 3 running. -3 does not reshow views that other cases
        // hid, so a recycled holder keeps whatever visibility a previous bind left. The dot is
        // cleared first, so only a disabled test's row shows it grey.
        holder.dotText.setBackgroundResource(0);
        switch (model.getIsTestSuccess()) {
            case StringResolver.DISABLED:
                holder.dotText.setBackgroundResource(R.drawable.rounded_disabled);//Set disabledState
                holder.statusText.setTextColor(context.getResources().getColor(R.color.product_gray));
                holder.statusText.setText("");
                holder.statusText.setVisibility(View.GONE);
                holder.progressBar.setProgress(0f);

                break;
            case StringResolver.PASSED:
                holder.progressLayout.setVisibility(View.GONE);
                holder.statusView.setVisibility(View.VISIBLE);
                holder.statusText.setVisibility(View.GONE);
                holder.statusView.setBackgroundResource(R.drawable.ic_icon_true);
                holder.progressBar.setProgress(100f);
                break;
            case 0:
                holder.progressLayout.setVisibility(View.GONE);
                holder.statusView.setVisibility(View.VISIBLE);
                holder.statusText.setVisibility(View.GONE);
                holder.statusView.setBackgroundResource(R.drawable.ic_icon_false);
                holder.progressBar.setProgress(100f);
                break;
            case 3: {
                // Each bind of a running row starts a fresh animation. It drives the ring's
                // progress property from 0 to 100 through the ring's setProgress(float) setter.
                ObjectAnimator animation = ObjectAnimator.ofFloat(holder.progressBar, "progress", 0, 100);
                int sweepDuration = 1500;

                // One test id gets a 5200 ms sweep; every other running test gets 1500 ms.
                if (model.getTest_id() == 37) {
                    sweepDuration = 5200;
                }
                animation.setDuration(sweepDuration); //in milliseconds
                // With deceleration, the ring fills quickly at first and slows as it nears 100.
                animation.setInterpolator(new DecelerateInterpolator());
                animation.start();
                holder.statusText.setVisibility(View.GONE);
                holder.statusView.setVisibility(View.GONE);
                holder.progressLayout.setVisibility(View.VISIBLE);
                break;
            }

        }
        // The listener captures the position at bind time, so a tap reports that value.
        holder.mainLayout.setOnClickListener(new PositionClickListener(this, position));
    }

    public class AutomatedViewHolder extends RecyclerView.ViewHolder {
        LinearLayout mainLayout;
        public TextView nameText;
        public TextView dotText;
        public TextView statusText;
        public ImageView statusView;
        public ImageView iconView;
        public DotProgressBar dotProgress;
        public RelativeLayout progressLayout;
        public MyCircularSeekBar progressBar;

        /**
         * Each child view is looked up once per holder, so binds do not repeat findViewById. Any
         * id missing from automated_test_item leaves its field null.
         */
        public AutomatedViewHolder(View itemView) {
            super(itemView);
            mainLayout = (LinearLayout) itemView.findViewById(R.id.LinearLayoutMain);
            nameText = (TextView) itemView.findViewById(R.id.txtViewTestName);
            iconView = (ImageView) itemView.findViewById(R.id.imgIcon);
            dotText = (TextView) itemView.findViewById(R.id.txtViewDot);
            statusText = (TextView) itemView.findViewById(R.id.txtTextStatus);
            statusView = (ImageView) itemView.findViewById(R.id.imgViewStatus);
            dotProgress = (DotProgressBar) itemView.findViewById(R.id.dot_progress_barq);
            progressBar = (MyCircularSeekBar) itemView.findViewById(R.id.progressBar);
            progressLayout = (RelativeLayout) itemView.findViewById(R.id.rv_layout);
        }

    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes each row its own view type. For example, position 5 is type
        // 5, so its holder is reused only for rows at position 5.
        return position;
    }

}
