package com.valbedor.fragments;

import android.graphics.Rect;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

/**
 * End of a touched label's fade-out: the label is gone and the ball can no longer hit its place.
 */
class LabelFadeListener implements Animation.AnimationListener {

    final AccelerometerTestFragment.AccelBallView ballView;
    final TextView label;
    final Rect labelRect;

    LabelFadeListener(AccelerometerTestFragment.AccelBallView ballView, TextView label, Rect labelRect) {
        this.ballView = ballView;
        this.label = label;
        this.labelRect = labelRect;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // INVISIBLE keeps the label's space in the layout, so the other labels do not move.
        label.setVisibility(View.INVISIBLE);
        // The Rect is the caller's own object. Emptying it removes the area the ball is tested
        // against.
        labelRect.setEmpty();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
