/*
 * Controls the floating label's visibility around its animation. The label is shown when either
 * direction starts, so it can be seen while it moves. When the animation ends, the show flag
 * decides whether it stays visible.
 */
package com.valbedor.customViews;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class FloatLabelAnimatorListener extends AnimatorListenerAdapter {
    final FloatLabeledEditText editText;
    final boolean show;

    /**
     * show is true for the animation that reveals the label and false for the one that hides it.
     */
    FloatLabelAnimatorListener(FloatLabeledEditText floatLabeledEditText, boolean show) {
        this.editText = floatLabeledEditText;
        this.show = show;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        // INVISIBLE keeps the label's space so the layout does not jump.
        this.editText.floatLabel.setVisibility(this.show ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onAnimationStart(Animator animator) {
        super.onAnimationStart(animator);
        this.editText.floatLabel.setVisibility(View.VISIBLE);
    }
}
