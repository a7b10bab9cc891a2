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

    public IconView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.tintEnabled = true;
        // Index 0 of R.styleable.IconView is read as the tint flag and defaults to true when absent.
        TypedArray attributes = context.obtainStyledAttributes(attributeSet, R.styleable.IconView, 0, 0);
        try {
            this.tintEnabled = attributes.getBoolean(0, true);
        } finally {
            // The TypedArray must be recycled even if reading the flag throws.
            attributes.recycle();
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
     * The drawable argument is not applied; only the filter changes, iconcolor when passed is true and
     * RedColor otherwise.
     */
    public void setColorByState(boolean passed, Drawable drawable, Context context) {
        setColorFilter(ContextCompat.getColor(context, passed ? R.color.iconcolor : R.color.RedColor));
    }

    public void setStatefulDrawable(Drawable drawable, boolean passed, Context context) {
        super.setImageDrawable(drawable);
        setColorFilter(ContextCompat.getColor(context, passed ? R.color.green : R.color.RedColor));
    }

    public void setTintedDrawable(Drawable drawable, String color, Context context) {
        super.setImageDrawable(drawable);
        // Only the exact string "blue" tints; any other value leaves the existing colour filter,
        // and a null color throws.
        if (color.equals("blue")) {
            setColorFilter(AppSettings.state.themeColor);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
