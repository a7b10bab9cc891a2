/*
 * Shows a report of test results. Each test appears either as a full row with name, icon and
 * status icon, or, if it was never run, as an empty placeholder row. getItemViewType picks the
 * kind from the result, onCreateViewHolder inflates the matching layout, and onBindViewHolder
 * fills only full rows, choosing the status drawable by result value.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.language.data.repository.StringResolver;

import com.valbedor.models.AutomatedTestListModel;
import com.valbedor_demo_v3.R;

import java.util.ArrayList;
import java.util.List;

public class TestReportAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private List<AutomatedTestListModel> tests;

    public TestReportAdapter(Context context, ArrayList<AutomatedTestListModel> tests) {
        this.context = context;
        this.tests = tests;
    }

    @Override
    public int getItemCount() {
        return tests.size();
    }

    @Override
    public int getItemViewType(int position) {
        // status -2 is shown as a blank row
        if (tests.get(position).getIsTestSuccess() == StringResolver.NOT_RUN) {
            // 90 and 80 are type keys shared by getItemViewType, onCreateViewHolder and
            // onBindViewHolder; changing one means changing all three.
            return 90;
        }
        return 80;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 80:
                return new ReportViewHolder(LayoutInflater.from(context).inflate(R.layout.item_test_report, parent, false));
            case 90:
                return new BlankViewHolder(LayoutInflater.from(context).inflate(R.layout.blank_view, parent, false));
        }
        return null;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Blank rows need no binding; their layout is shown as inflated.
        if (getItemViewType(position) == 80) {
            AutomatedTestListModel model = tests.get(position);
            ReportViewHolder reportViewHolder = (ReportViewHolder) holder;
            reportViewHolder.nameText.setText(model.getName());
            reportViewHolder.testIcon.setImageResource(model.getResource());
            // This replaces the plain name set above. The first character is upper-cased and the
            // rest lower-cased, so "BATTERY CHECK" becomes "Battery check". The name must have at
            // least one character, or substring(0, 1) throws.
            reportViewHolder.nameText.setText(model.getName().substring(0, 1).toUpperCase() + model.getName().substring(1).toLowerCase());
            // Results -1 and 0 show a cross, 2 clears the status to a transparent colour, and 3
            // shows a partial icon. Any other value sets nothing, so a recycled row keeps its last
            // status.
            switch (model.getIsTestSuccess()) {

                case StringResolver.PASSED: {

                    reportViewHolder.statusView.setBackgroundResource(R.drawable.ic_icon_true);
                    break;
                }
                case -1: {

                    reportViewHolder.statusView.setBackgroundResource(R.drawable.ic_cross);
                    break;
                }
                case 0: {

                    reportViewHolder.statusView.setBackgroundResource(R.drawable.ic_cross);
                    break;
                }
                case 2: {
                    // setBackgroundColor replaces any drawable a recycled row had with a plain
                    // transparent colour.
                    reportViewHolder.statusView.setBackgroundColor(context.getResources().getColor(R.color.transparent));
                    break;
                }
                case 3: {
                    reportViewHolder.statusView.setBackgroundResource(R.drawable.report_status_icon_partial);
                    break;
                }

            }

        }

    }

    public class ReportViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public ImageView statusView;
        public ImageView testIcon;
        public LinearLayout mainParent;

        public ReportViewHolder(View itemView) {
            super(itemView);


            nameText = (TextView) itemView.findViewById(R.id.txtViewTestName);
            statusView = (ImageView) itemView.findViewById(R.id.imgViewStatus);
            mainParent = (LinearLayout) itemView.findViewById(R.id.main_parent);
            testIcon = (ImageView) itemView.findViewById(R.id.testIV);
        }

    }

    public class BlankViewHolder extends RecyclerView.ViewHolder {
        public BlankViewHolder(View itemView) {
            super(itemView);

        }
    }

}
