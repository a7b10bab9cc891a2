/*
 * Copies each animated colour into the progress bar's start paint, so the next draw uses the
 * current frame's colour.
 */
package com.valbedor.customViews;

import android.animation.ValueAnimator;

class DotColorAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    final DotProgressBar progressBar;

    DotColorAnimatorListener(DotProgressBar dotProgressBar) {
        this.progressBar = dotProgressBar;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce Integer values, such as ARGB colours; any other type makes
        // this cast throw ClassCastException.
        this.progressBar.startPaint.setColor(((Integer) animation.getAnimatedValue()).intValue());
    }
}
