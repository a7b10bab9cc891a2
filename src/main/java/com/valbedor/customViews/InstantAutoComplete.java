/*
 * Autocomplete field that offers suggestions at any input length, including empty, and filters
 * again whenever focus changes.
 */
package com.valbedor.customViews;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

public class InstantAutoComplete extends AppCompatAutoCompleteTextView {
    public InstantAutoComplete(Context context) {
        super(context);
    }

    public InstantAutoComplete(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public InstantAutoComplete(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    @Override
    public boolean enoughToFilter() {
        // Always true, so the threshold is ignored and even empty text is filtered.
        return true;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (getFilter() != null) {
            // Runs on focus loss as well as gain; filtering the current text with key code 0
            // refreshes suggestions without waiting for typing.
            performFiltering(getText(), 0);
        }
    }
}
