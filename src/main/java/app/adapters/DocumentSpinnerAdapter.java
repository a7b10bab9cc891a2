/*
 * Feeds a Spinner with document types whose labels are rendered from HTML. Row 0 cannot be picked,
 * and its drop-down entry uses a layout whose main container is hidden, while every other entry
 * uses the normal spinner layout.
 */
package app.adapters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valbedor.models.DocumentsTypePojo;
import com.valbedor_demo_v3.R;

import java.util.ArrayList;

public class DocumentSpinnerAdapter extends ArrayAdapter {
    ArrayList<DocumentsTypePojo> items;
    LayoutInflater inflater;
    private Context context;

    public DocumentSpinnerAdapter(Context context, int viewResourceId, ArrayList<DocumentsTypePojo> objects) {
        super(context, viewResourceId, objects);
        this.context = context;
        this.items = objects;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated on each call and convertView is ignored, so the hidden row-0
        // layout is never reused for a visible entry. Both layouts must contain spin_text, since
        // the text is set on every row.
        View view = null;
        if (position == 0) {
            view = inflater.inflate(R.layout.spinner_dummy_layout, null);
            RelativeLayout spinmain = (RelativeLayout) view.findViewById(R.id.spinmain);
            spinmain.setVisibility(View.GONE);
        } else {
            view = inflater.inflate(R.layout.spinner_layout, null);
        }
        TextView text = (TextView) view.findViewById(R.id.spin_text);
        text.setText(Html.fromHtml(items.get(position).getIdentityValue()));
        return view;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // The cast relies on viewResourceId inflating to a TextView, as ArrayAdapter's
        // three-argument constructor expects.
        TextView colorTextView = (TextView) super.getView(position, view, parent);
        colorTextView.setText(Html.fromHtml(items.get(position).getIdentityValue()));
        return colorTextView;
    }

    @Override
    public boolean isEnabled(int position) {
        // Disable the first item from Spinner
        // First item will be used for hint
        return position != 0;
    }

}
