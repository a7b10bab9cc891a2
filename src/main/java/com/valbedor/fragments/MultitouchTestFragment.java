package com.valbedor.fragments;

import android.view.View;
import android.widget.LinearLayout;

import com.valbedor.customViews.MultitouchView;

/**
 * Multitouch test (21): MultitouchView under the instruction; four fingers down at once open its
 * congratulations dialog, and moving on from it passes the test.
 */
public class MultitouchTestFragment extends TestFragment {

    public MultitouchView multitouchView;

    @Override
    CharSequence instruction() {
        return "Touch the screen with four fingers at once.";
    }

    @Override
    void bindViews(View rootView) {
        // Created in code without attributes; height 0 with weight 1 fills what the instruction
        // leaves. rootView must be a LinearLayout.
        multitouchView = new MultitouchView(activity, null);
        ((LinearLayout) rootView).addView(multitouchView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
    }
}
