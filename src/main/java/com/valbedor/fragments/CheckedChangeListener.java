/*
 * Mirrors a toggle's checked state onto the owning ManualTestFragment's checkboxes and into the
 * static Constants.manualCheckEnabled flag.
 */
package com.valbedor.fragments;

import android.widget.CompoundButton;

import app.config.Constants;

class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    final ManualTestFragment owner;

    CheckedChangeListener(ManualTestFragment fragment) {
        this.owner = fragment;
    }

    /**
     * The checkboxes follow the state whichever way it goes.
     */
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        owner.modifyCheckBoxes(isChecked);
        // A static field, so the value outlives this listener and can be read from anywhere in the
        // app.
        Constants.manualCheckEnabled = isChecked;

    }
}
