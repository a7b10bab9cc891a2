/*
 * Each of the three constructors calls init after the superclass constructor, so a button inflated
 * from XML and one built in code get the same touch listener. A view holds only one
 * OnTouchListener, so setting another one later replaces it.
 */
package com.valbedor.customViews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The app's button; its touches are logged by CustomButtonTouchListener.
 */
public class CustomButton extends Button {

    public CustomButton(Context context) {
        super(context);
        init();
    }

    public CustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOnTouchListener(new CustomButtonTouchListener(this));
    }
}
