package com.valbedor.fragments;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * A changed model invalidates the storage chosen for the old one: it is cleared and locked until
 * a model is picked from the list again.
 */
class ModelTextWatcher implements TextWatcher {

    final WrongScreenFragment fragment;

    ModelTextWatcher(WrongScreenFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Checked first so an empty storage field is not set again, which would fire its watchers.
        if (fragment.storageInput.getText().length() > 0) {
            fragment.storageInput.setText("");
        }
        // Locked on every edit, even when the model is typed rather than picked.
        fragment.storageInput.setEnabled(false);
    }
}
