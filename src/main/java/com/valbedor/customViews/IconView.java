package com.valbedor.customViews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import app.config.AppSettings;

import com.valbedor_demo_v3.R;

/**
 * ImageView whose colour filter comes from the app theme colour unless the layout turns tinting
 * off.
 */
public class IconView extends AppCompatImageView {
    boolean tintEnabled;

    public IconView(Context context) {
        this(context, null);
    }

    public IconView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, android.R.attr.icon);
    }

    public IconView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.tintEnabled = true;
        // Index 0 of R.styleable.IconView is read as the tint flag and defaults to true when absent.
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.IconView, 0, 0);
        try {
            this.tintEnabled = obtainStyledAttributes.getBoolean(0, true);
        } finally {
            // The TypedArray must be recycled even if reading the flag throws.
            obtainStyledAttributes.recycle();
        }
        if (this.tintEnabled) {
            // The theme colour is read once here, so a later change to
            // AppSettings.state.themeColor does not reach views already built.
            setColorFilter(AppSettings.state.themeColor);
        }
    }

    public int getIconColor() {
        return AppSettings.state.themeColor;
    }

    /**
     * The drawable argument is not applied; only the filter changes, iconcolor when z is true and
     * RedColor otherwise.
     */
    public void setColorByState(boolean z, Drawable drawable, Context context) {
        setColorFilter(ContextCompat.getColor(context, z ? R.color.iconcolor : R.color.RedColor));
    }

    public void setStatefulDrawable(Drawable drawable, boolean z, Context context) {
        super.setImageDrawable(drawable);
        setColorFilter(ContextCompat.getColor(context, z ? R.color.green : R.color.RedColor));
    }

    public void setTintedDrawable(Drawable drawable, String str, Context context) {
        super.setImageDrawable(drawable);
        // Only the exact string "blue" tints; any other value leaves the existing colour filter,
        // and a null str throws.
        if (str.equals("blue")) {
            setColorFilter(AppSettings.state.themeColor);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
