/*
 * Click listener that passes the list it received at construction to the owner's showItems on
 * every tap.
 */
package com.valbedor.fragments;

import android.view.View;

import java.util.ArrayList;

class ListButtonListener implements View.OnClickListener {
    final ItemListFragment owner;
    final ArrayList items;

    ListButtonListener(ItemListFragment owner, ArrayList arrayList) {
        this.owner = owner;
        items = arrayList;
    }

    @Override
    public void onClick(View view) {
        owner.showItems(items);
    }
}
