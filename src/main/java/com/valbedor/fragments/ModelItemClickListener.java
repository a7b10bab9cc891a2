package com.valbedor.fragments;

import android.view.View;
import android.widget.AdapterView;

import com.valbedor.models.DeviceModelTypePojo;

/**
 * Fills the model field with the model that was picked from the list, hides the keyboard and
 * loads that model's storage options (by its DeviceModelID).
 */
class ModelItemClickListener implements AdapterView.OnItemClickListener {

    final WrongScreenFragment fragment;

    ModelItemClickListener(WrongScreenFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A failure at any step is printed; steps before it stay done, so the model can be filled
        // without its storage options loading.
        try {
            DeviceModelTypePojo model = (DeviceModelTypePojo) parent.getAdapter().getItem(position);
            fragment.modelInput.setText(model.getDeviceModel());
            // Puts the cursor after the last character of the filled model.
            fragment.modelInput.setSelection(fragment.modelInput.getText().toString().length());
            fragment.helper.setKeyboardVisible(fragment.getContext(), false);
            fragment.loadStorageOptions(model.getDeviceModelID());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
