/*
 * Text view drawn in one Gilroy Light typeface loaded from the app assets; when inflated with
 * attributes, its text is replaced by the string the resolver returns for its tag.
 */
package com.valbedor.customViews;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import app.language.data.repository.StringResolver;

public class GilroyLightTextView extends TextView {
    /**
     * Static and shared by every instance, so the first three-argument constructor call loads the
     * asset and later ones reuse it.
     */
    private static Typeface gilroyFont;
    Context context;

    public GilroyLightTextView(Context context) {
        this(context, null);
    }

    public GilroyLightTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        try {
            this.context = getContext();
            try {
                StringResolver stringResolver = new StringResolver();
                if (this.context != null) {
                    if (getTag() != null) {
                        // Both branches resolve the tag the same way; with no tag the XML text
                        // stays, and an exception from resolving is printed and leaves the text
                        // unchanged.
                        setText(stringResolver.resolve(getTag().toString(), this.context));
                    }
                } else if (getTag() != null) {
                    setText(stringResolver.resolve(getTag().toString(), this.context));
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        } catch (Exception exception2) {
            exception2.printStackTrace();
        }
    }

    public GilroyLightTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (gilroyFont == null) {
            gilroyFont = Typeface.createFromAsset(context.getAssets(), "fonts/Gilroy-Light.ttf");
        }
        setTypeface(gilroyFont);
    }
}
