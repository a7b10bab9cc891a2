/*
 * Shows the string rows of the "items" argument in a vertical RecyclerView, one plain text row
 * each. The fragment holds selectedPosition: ListingAdapter reads it when binding a row and writes
 * it when a row is tapped. refresh makes the adapter bind every row again, which is how a new
 * selection reaches rows already on screen.
 */
package com.valbedor.fragments;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.BaseFragment;

import com.valbedor_demo_v3.R;

import java.util.ArrayList;

/**
 * Lists the rows of its "items" argument; a tapped row becomes the selected one (selectedPosition) and the
 * list is drawn again (LogRunnable).
 */
public class ListingFragment extends BaseFragment {
    /**
     * -1 means no row is selected, so no bound row matches it.
     */
    int selectedPosition = -1;
    private RecyclerView list;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_listing, container, false);
        // With no arguments or no "items" key, the adapter gets an empty list and shows no rows.
        ArrayList<String> items = getArguments() == null ? null : getArguments().getStringArrayList("items");
        list = view.findViewById(R.id.listingRV);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        list.setAdapter(new ListingAdapter(this, items == null ? new ArrayList<>() : items));
        return view;
    }

    void refresh() {
        // Rebinds every row, so the row selected before loses its selected state and the new one
        // gains it.
        list.getAdapter().notifyDataSetChanged();
    }

    static class ListingAdapter extends RecyclerView.Adapter<ListingAdapter.Row> {
        final ListingFragment fragment;
        private final ArrayList<String> items;

        ListingAdapter(ListingFragment fragment, ArrayList<String> items) {
            this.fragment = fragment;
            this.items = items;
        }

        @Override
        public Row onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Row(LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false));
        }

        @Override
        public void onBindViewHolder(Row row, int position) {
            ((TextView) row.itemView).setText(items.get(position));
            // Only the row whose position equals selectedPosition is drawn selected; every other
            // row is reset, which matters because row views are reused.
            row.itemView.setSelected(position == fragment.selectedPosition);
            row.itemView.setOnClickListener(v -> {
                // The position is read when the tap happens, not when the row was bound, so it
                // follows rows that have moved since binding.
                fragment.selectedPosition = row.getAdapterPosition();
                // The runnable is posted to the row view's queue, so it runs after this click
                // handler returns.
                v.post(new LogRunnable(this, row.getAdapterPosition()));
            });
        }

        @Override
        public int getItemCount() {
            // An empty list gives zero rows.
            return items.size();
        }

        static class Row extends RecyclerView.ViewHolder {
            Row(View itemView) {
                super(itemView);
            }
        }
    }
}
