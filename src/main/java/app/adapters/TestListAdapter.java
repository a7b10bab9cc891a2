/*
 * Shows a mixed list of tests with two row kinds. A summary row has a name, icon, status and edit
 * icon. A manual row has a name, icon, dot and status, and reports its model when tapped. Each
 * model's test type string picks the row kind; that choice decides both the layout to inflate and
 * the bind branch. Status icons come from the model's integer result. The adapter-wide testType
 * only controls whether summary rows show the edit icon.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.callback.AutomatedTestCallback;
import app.language.data.repository.StringResolver;

import com.valbedor.models.AutomatedTestListModel;
import com.valbedor_demo_v3.R;

import java.util.List;

public class TestListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<AutomatedTestListModel> tests;
    Context context;
    /**
     * TestClickListener reads this directly, so it is package-visible.
     */
    AutomatedTestCallback listener;

    private String testType;

    public TestListAdapter(Context context, List<AutomatedTestListModel> tests, AutomatedTestCallback listener, String testType) {
        this.tests = tests;
        this.listener = listener;
        this.context = context;
        this.testType = testType;
    }

    @Override
    public int getItemCount() {
        return tests.size();
    }

    @Override
    public int getItemViewType(int position) {
        // "Automate" maps to 0, and "Manual" or "Manual1" maps to 1. Any other string falls
        // through to super, which returns 0 in RecyclerView.Adapter, so it also gets a summary
        // row. The test type must not be null, because a string switch on null throws
        // NullPointerException.
        switch (tests.get(position).getTest_type()) {
            case "Automate":
            {
                return 0;
            }
            case "Manual1":
            case "Manual": {
                return 1;
            }
            default:
                return super.getItemViewType(position);

        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // getItemViewType only ever returns 0 or 1, so these two cases cover every row.
        switch (viewType) {

            case 0: {
                View summaryRow = LayoutInflater.from(parent.getContext()).inflate(R.layout.summary_row, parent, false);
                return new SummaryViewHolder(summaryRow);
            }

            case 1: {
                View manualRow = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_test_manual, parent, false);
                return new ManualViewHolder(manualRow);
            }

        }

        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The type is derived again from the model. It matches the holder's type as long as the
        // model's test type has not changed since the holder was created.
        switch (getItemViewType(position)) {

            case 0: {
                AutomatedTestListModel model = tests.get(position);
                SummaryViewHolder summaryViewHolder = (SummaryViewHolder) holder;
                summaryViewHolder.nameText.setText(model.getName());
                summaryViewHolder.testIcon.setImageResource(model.getResource());
                // The comparison ignores case, so "automate" also hides the icon. INVISIBLE,
                // unlike GONE, keeps the icon's space in the layout.
                if (testType.equalsIgnoreCase("Automate")) {
                    summaryViewHolder.editIcon.setVisibility(View.INVISIBLE);
                } else {
                    summaryViewHolder.editIcon.setVisibility(View.VISIBLE);
                }
                // Results -1 and 0 both show the failure icon. Any other value, including 3, sets
                // nothing, so the recycled holder keeps its earlier background.
                switch (model.getIsTestSuccess()) {


                    case StringResolver.PASSED: {
                        summaryViewHolder.statusView.setBackgroundResource(R.drawable.ic_icon_true);
                        break;
                    }
                    case -1: {
                        summaryViewHolder.statusView.setBackgroundResource(R.drawable.ic_icon_false);
                        break;
                    }
                    case 0: {
                        summaryViewHolder.statusView.setBackgroundResource(R.drawable.ic_icon_false);
                        break;
                    }

                }
                summaryViewHolder.editIcon.setOnClickListener(new SummaryClickListener(this));

                break;
            }
            //Manual Test
            case 1: {
                AutomatedTestListModel model = tests.get(position);
                ManualViewHolder manualViewHolder = (ManualViewHolder) holder;
                manualViewHolder.nameText.setText(model.getName());
                manualViewHolder.iconView.setImageResource(model.getResource());
                // -3 marks a disabled test: grey dot and a transparent status. The dot is cleared
                // first so a reused row does not keep it; unlisted values leave the status as it was.
                manualViewHolder.dotText.setBackgroundResource(0);
                switch (model.getIsTestSuccess()) {
                    case StringResolver.DISABLED:
                        manualViewHolder.dotText.setBackgroundResource(R.drawable.rounded_disabled);//Set disabledState
                        manualViewHolder.statusView.setBackgroundColor(context.getResources().getColor(R.color.transparent));
                        break;
                    case StringResolver.PASSED:
                        manualViewHolder.statusView.setBackgroundResource(R.drawable.ic_icon_true);
                        break;
                    case -1:
                        manualViewHolder.statusView.setBackgroundResource(R.drawable.ic_icon_false);
                        break;
                    case 0:
                        manualViewHolder.statusView.setBackgroundResource(R.drawable.ic_icon_false);
                        break;
                    // Here result 3 also shows the failure icon, whereas the summary branch sets
                    // nothing for it.
                    case 3:
                        manualViewHolder.statusView.setBackgroundResource(R.drawable.ic_icon_false);
                        break;

                }
                // Tags the name view with the bound position as an Integer; for example, the third
                // row is tagged 2.
                manualViewHolder.nameText.setTag(position);
                // The listener carries the model, not the position, so a tap reports the item
                // bound here.
                manualViewHolder.mainLayout.setOnClickListener(new TestClickListener(this, model));
                break;
            }
            default:
                break;
        }
    }

    public class SummaryViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public ImageView testIcon;
        public ImageView statusView;
        public ImageView editIcon;
        public LinearLayout mainParent;

        public SummaryViewHolder(View itemView) {
            super(itemView);

            nameText = (TextView) itemView.findViewById(R.id.txtViewTestName);
            statusView = (ImageView) itemView.findViewById(R.id.imgViewStatus);
            editIcon = (ImageView) itemView.findViewById(R.id.editIV);
            mainParent = (LinearLayout) itemView.findViewById(R.id.main_parent);
            testIcon = (ImageView) itemView.findViewById(R.id.testIV);
        }

    }

    public class ManualViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public TextView dotText;
        public ImageView statusView;
        public FrameLayout mainLayout;
        public ImageView iconView;

        public ManualViewHolder(View itemView) {
            super(itemView);
            mainLayout = (FrameLayout) itemView.findViewById(R.id.LinearLayoutMain);
            nameText = (TextView) itemView.findViewById(R.id.txtViewTestName);
            iconView = (ImageView) itemView.findViewById(R.id.imgIcon);
            dotText = (TextView) itemView.findViewById(R.id.txtViewDot);
            statusView = (ImageView) itemView.findViewById(R.id.imgViewStatus);
        }

    }


}
