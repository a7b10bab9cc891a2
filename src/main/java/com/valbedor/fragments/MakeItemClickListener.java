package com.valbedor.fragments;

import android.view.View;
import android.widget.AdapterView;

import com.valbedor.models.DeviceMakeTypePojo;

/**
 * Fills the make field with the make that was picked from the list, hides the keyboard and loads
 * that make's models (by its DeviceVendorID).
 */
class MakeItemClickListener implements AdapterView.OnItemClickListener {

    final WrongScreenFragment fragment;

    MakeItemClickListener(WrongScreenFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Any failure, such as an item that is not a DeviceMakeTypePojo, is printed; steps done
        // before it stay done.
        try {
            DeviceMakeTypePojo make = (DeviceMakeTypePojo) parent.getAdapter().getItem(position);
            fragment.makeInput.setText(make.getDeviceVendor());
            // Puts the cursor after the last character of the filled make.
            fragment.makeInput.setSelection(fragment.makeInput.getText().toString().length());
            fragment.helper.setKeyboardVisible(fragment.getContext(), false);
            fragment.loadModels(make.getDeviceVendorID());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
