package com.valbedor.customViews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import app.language.data.repository.StringResolver;

/**
 * A text view whose tag is a translation key: the text is looked up through StringResolver when
 * the view is built from a layout with a tag, and again whenever a tag is set.
 */
public class TranslatedTextView extends TextView {

    /**
     * No lookup here, since a view built in code has no tag yet; setTag translates later.
     */
    public TranslatedTextView(Context context) {
        super(context);
    }

    public TranslatedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        translate();
    }

    public TranslatedTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        translate();
    }

    @Override
    public void setTag(Object tag) {
        // The tag is stored first so translate reads the new one.
        super.setTag(tag);
        translate();
    }

    /**
     * A failed or empty lookup keeps the text the view already has.
     */
    private void translate() {
        try {
            if (getTag() != null) {
                String text = new StringResolver().resolve(getTag().toString(), getContext());
                if (text != null && !text.isEmpty()) {
                    setText(text);
                }
            }
        } catch (Exception e) {
            // Any lookup error is only printed; the text stays as it was.
            e.printStackTrace();
        }
    }
}
