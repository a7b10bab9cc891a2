/*
 * Backs a filterable list of device models, matched by model name. originalItems holds the full
 * list and items the list being displayed. ModelFilter always searches originalItems, so a query
 * can both narrow and widen the result, then it swaps items and refreshes the view.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.valbedor.models.DeviceModelTypePojo;
import com.valbedor_demo_v3.R;

import java.util.ArrayList;
import java.util.List;

public class ModelAdapter extends BaseAdapter implements Filterable {
	Context context;
	/**
	 * Both fields start as the same list; publishResults is the only place that points items at
	 * another one.
	 */
	private List<DeviceModelTypePojo> originalItems = null;
	private List<DeviceModelTypePojo> items = null;
	private ModelAdapter.ModelFilter filter;
	private LayoutInflater inflater;

	public ModelAdapter(Context cntx, List<DeviceModelTypePojo> items) {
		super();
		this.filter = new ModelAdapter.ModelFilter();
		this.items = items;
		this.originalItems = items;
		this.context = cntx;
	}

	@Override
	public int getCount() {
		// A null items list makes size() throw; the catch turns that into a count of 0.
		try {
			return this.items.size();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	@Override
	public Filter getFilter() {
		return this.filter;
	}

	@Override
	public DeviceModelTypePojo getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Every call inflates a fresh row, ignoring convertView; the holder set as the tag is not read
	 * back here.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		ModelViewHolder mHolder = null;
		inflater = LayoutInflater.from(context);
		convertView = inflater.inflate(R.layout.auto_make_list, null);
		mHolder = new ModelViewHolder();
		mHolder.modelName = (TextView) convertView.findViewById(R.id.txt_make);
		convertView.setTag(mHolder);
		
		mHolder.modelName.setText(this.items.get(position).getDeviceModel());
		return convertView;
	}

	private class ModelFilter extends Filter {

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			// Matching is a case-insensitive substring test, e.g. query "note" keeps model "Galaxy
			// Note" and drops "Pixel".
			String filterString = constraint.toString().toLowerCase();

			FilterResults results = new FilterResults();
			try {

				// Filter runs this step off the main thread, so it only reads originalItems and
				// fills a new list; items is replaced in publishResults on the main thread.
				final List<DeviceModelTypePojo> list = ModelAdapter.this.originalItems;

				int count = list.size();
				final ArrayList<DeviceModelTypePojo> nlist = new ArrayList<DeviceModelTypePojo>(
						count);

				for (int i = 0; i < count; i++) {
					
					if (list.get(i).getDeviceModel().toLowerCase()
							.contains(filterString))
						nlist.add(ModelAdapter.this.originalItems.get(i));
				}
				
				results.values = nlist;
				results.count = nlist.size();

			} catch (Exception e) {
				e.printStackTrace();
			}
			return results;
		}

		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {
			// With no match the old results stay on screen, e.g. "note" then "notex" still shows
			// the "note" matches.
			if (results.count > 0) {

				try {
					items = (List<DeviceModelTypePojo>) results.values;

					notifyDataSetChanged();
				} catch (Exception e) {

					e.printStackTrace();
				}

			}
		}
	}
	
	static class ModelViewHolder
	{
		TextView modelName;
	}

}
