/*
 * Handles a tap on a storage-capacity suggestion in WrongScreenFragment by copying the chosen
 * item's capacity into the storage field, moving the cursor to its end and hiding the keyboard.
 */
package com.valbedor.fragments;

import android.view.View;
import android.widget.AdapterView;

import com.valbedor.models.DeviceModelCapacityTypePojo;

class CapacityItemClickListener implements AdapterView.OnItemClickListener {

    final WrongScreenFragment fragment;

    CapacityItemClickListener(WrongScreenFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // The adapter must hold DeviceModelCapacityTypePojo items; any other item type throws
            // ClassCastException, which the catch below only logs.
            DeviceModelCapacityTypePojo capacity = (DeviceModelCapacityTypePojo) parent.getAdapter().getItem(position);
            fragment.storageInput.setText(capacity.getStorageCapacity());
            // Placing the cursor after the last character lets further typing append to the chosen
            // value.
            fragment.storageInput.setSelection(fragment.storageInput.getText().toString().length());
            fragment.helper.setKeyboardVisible(fragment.getContext(), false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
