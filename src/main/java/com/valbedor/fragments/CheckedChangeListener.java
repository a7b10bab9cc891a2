package com.valbedor.fragments;

import android.widget.CompoundButton;

import app.config.Constants;

class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    final ManualTestFragment owner;

    CheckedChangeListener(ManualTestFragment fragment) {
        this.owner = fragment;
    }

    /**
     * Both branches of the conditional pick the same owner, so checkboxes follow the state
     * whichever way it goes.
     */
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        (isChecked ?
                owner :
                owner).modifyCheckBoxes(isChecked);
        // The global flag keeps the last toggle state for other screens.
        Constants.manualCheckEnabled = isChecked;

    }
}
