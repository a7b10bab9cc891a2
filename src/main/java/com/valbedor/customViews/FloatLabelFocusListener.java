/*
 * Forwards each focus change of the edit field to animateLabel, which shows the label when focused
 * and hides it otherwise.
 */
package com.valbedor.customViews;

import android.view.View;

class FloatLabelFocusListener implements View.OnFocusChangeListener {
    final FloatLabeledEditText editText;

    FloatLabelFocusListener(FloatLabeledEditText floatLabeledEditText) {
        this.editText = floatLabeledEditText;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.editText.animateLabel(hasFocus);
    }
}
