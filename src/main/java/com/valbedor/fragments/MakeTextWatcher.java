package com.valbedor.fragments;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * A changed make invalidates the model and storage chosen for the old one: both are cleared and
 * locked until a make is picked from the list again.
 */
class MakeTextWatcher implements TextWatcher {

    final WrongScreenFragment fragment;

    MakeTextWatcher(WrongScreenFragment fragment) {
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
        // The length checks keep an empty field from being set again, which would fire its
        // watchers with no change.
        if (fragment.modelInput.getText().length() > 0) {
            fragment.modelInput.setText("");
        }
        if (fragment.storageInput.getText().length() > 0) {
            fragment.storageInput.setText("");
        }
        // Both are locked on every edit, including one that leaves the make empty.
        fragment.modelInput.setEnabled(false);
        fragment.storageInput.setEnabled(false);
    }
}
