/*
 * Linear layout that, when inflated from XML with attributes, outlines its background in the app
 * theme colour.
 */
package com.valbedor.customViews;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import app.config.AppSettings;

public class LinearLayoutView extends LinearLayout {
    public LinearLayoutView(Context context) {
        super(context);
    }

    public LinearLayoutView(Context context, AttributeSet attributeSet) {
        // Needs the background to be a GradientDrawable, since a null or other background throws;
        // the 4-pixel stroke uses the theme colour read at construction, and other constructors
        // draw no outline.
        super(context, attributeSet);
        ((GradientDrawable) getBackground()).setStroke(4, AppSettings.state.themeColor);
    }

    public LinearLayoutView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    public LinearLayoutView(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
    }
}
