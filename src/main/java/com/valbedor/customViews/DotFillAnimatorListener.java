/*
 * Copies each animated colour into the progress bar's end paint, the counterpart of
 * DotColorAnimatorListener's start paint.
 */
package com.valbedor.customViews;

import android.animation.ValueAnimator;

class DotFillAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    final DotProgressBar progressBar;

    DotFillAnimatorListener(DotProgressBar dotProgressBar) {
        this.progressBar = dotProgressBar;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animated value is cast to Integer, so the animator must produce Integer colour
        // values.
        this.progressBar.endPaint.setColor(((Integer) animation.getAnimatedValue()).intValue());
    }
}
