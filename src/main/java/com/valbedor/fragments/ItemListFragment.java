/*
 * Inflates a screen with a ListView and a button, and hands the button's ListButtonListener the
 * string rows of the "items" argument; showItems then puts rows into the list, one plain text line
 * each.
 */
package com.valbedor.fragments;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import app.chat.BaseFragment;

import com.valbedor_demo_v3.R;

import java.util.ArrayList;

/**
 * Shows the rows of its "items" argument when its button is pressed (ListButtonListener).
 */
public class ItemListFragment extends BaseFragment {
    private ListView list;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_item_list, container, false);
        // With no arguments or no "items" key, the listener gets an empty list rather than null.
        ArrayList<String> items = getArguments() == null ? null : getArguments().getStringArrayList("items");
        list = view.findViewById(R.id.itemsLV);
        view.findViewById(R.id.showItemsBT).setOnClickListener(new ListButtonListener(this, items == null ? new ArrayList<>() : items));
        return view;
    }

    void showItems(ArrayList items) {
        // Each call builds a new adapter over the given rows, so calling again replaces what the
        // list showed.
        list.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, items));
    }
}
