/*
 * Sends a tapped drawer row's position to selectItem, which checks that row, closes the drawer and
 * tells the activity.
 */
package com.valbedor.fragments;

import android.view.View;
import android.widget.AdapterView;

class DrawerItemClickListener implements AdapterView.OnItemClickListener {
  final NavigationDrawerFragment owner;
  
  DrawerItemClickListener(NavigationDrawerFragment owner) {
    this.owner = owner;
  }
  
  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    owner.selectItem(position);
  }
}
