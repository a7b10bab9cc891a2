package com.valbedor.customViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holder of a labelled input: the EditText inside it (from the layout) gets the hint, and while it
 * has focus the hint floats above it as a small label (floatLabel).
 */
public class FloatLabeledEditText extends LinearLayout {

    TextView floatLabel;

    public FloatLabeledEditText(Context context) {
        this(context, null);
    }

    public FloatLabeledEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        floatLabel = new TextView(context);
        floatLabel.setTextSize(12);
        floatLabel.setVisibility(INVISIBLE);
        // Calls super.addView so the override below skips it. Index 0 puts the label above the
        // input. INVISIBLE keeps its space, so the input does not move when the label appears.
        super.addView(floatLabel, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Every ViewGroup.addView overload ends here, inflation included, so each EditText gets the
     * focus listener. It replaces any focus listener set on it before.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        if (child instanceof EditText) {
            child.setOnFocusChangeListener(new FloatLabelFocusListener(this));
        }
    }

    /**
     * Sets the hint of the first EditText inside this view, and the floating label's text.
     */
    public void setHint(CharSequence hint) {
        floatLabel.setText(hint);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof EditText) {
                ((EditText) child).setHint(hint);
                // Only the first EditText gets the hint.
                return;
            }
        }
    }

    /**
     * Fades the label in (show) or out.
     */
    public void animateLabel(boolean show) {
        // Cancelling first lets a quick focus change reverse a fade midway; the new fade starts
        // from the current alpha.
        floatLabel.animate().cancel();
        floatLabel.animate().alpha(show ? 1f : 0f).setDuration(150)
                .setListener(new FloatLabelAnimatorListener(this, show)).start();
    }
}
