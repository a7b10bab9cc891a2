/*
 * Lists storage capacity options and narrows them by text passed to a filter. The full list and
 * the shown list both start as the caller's list. Each filter pass builds a new list of matches
 * from the full list and swaps it in as the shown list. The full list is never changed, so each
 * query searches every option.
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

import com.valbedor.models.DeviceModelCapacityTypePojo;
import com.valbedor_demo_v3.R;

import java.util.ArrayList;
import java.util.List;

public class StorageCapacityAdapter extends BaseAdapter implements Filterable {


    Context context;

    public StorageCapacityAdapter(Context context, List<DeviceModelCapacityTypePojo> objects) {
        filteredItems = objects;
        originalItems = objects;
        this.context =context;
    }

    @Override
    public int getCount() {
        // Returns 0 if counting throws, for example when no list was supplied.
        try {
            return filteredItems.size();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    @Override
    public DeviceModelCapacityTypePojo getItem(int position) {
        return filteredItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private LayoutInflater inflater;
    private List<DeviceModelCapacityTypePojo> originalItems = null;
    private List<DeviceModelCapacityTypePojo> filteredItems = null;
    private CapacityFilter filter = new CapacityFilter();

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call. The capacity is read from the shown list, so
        // positions refer to filtered items.
        inflater= LayoutInflater.from(context);
        convertView = inflater.inflate(R.layout.auto_make_list,null);
        CapacityViewHolder holder = new CapacityViewHolder();
        holder.capacityText =convertView.findViewById(R.id.txt_make);
        convertView.setTag(holder);
        holder.capacityText.setText(filteredItems.get(position).getStorageCapacity());
        return convertView;
    }

    static class CapacityViewHolder {
        TextView capacityText;
    }

    private class CapacityFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence filterconstraint) {
            // Matching is a case-insensitive substring test, so "64" matches both "64 GB" and "164
            // GB". An empty constraint is contained in every capacity, so it brings back the full
            // list.
            String filterpattern = filterconstraint.toString().toLowerCase();
            FilterResults results = new FilterResults();
            try {
                List<DeviceModelCapacityTypePojo> list = originalItems;
                int count = list.size();
                List<DeviceModelCapacityTypePojo> nlist = new ArrayList<>(count);
                DeviceModelCapacityTypePojo type;
                for (int i = 0; i < count; i++) {
                    type = list.get(i);
                    if (type.getStorageCapacity().toLowerCase().contains(filterpattern)){
                        nlist.add(originalItems.get(i));
                    }

                }
                results.values = nlist;
                results.count = nlist.size();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return results;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            //noinspection unchecked
            if (filterResults.values != null) {
                try {
                    // publishResults runs on the UI thread. There the matching list replaces the
                    // shown list before the views refresh.
                    filteredItems = (List<DeviceModelCapacityTypePojo>) filterResults.values;
                    notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }

}
