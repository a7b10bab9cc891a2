/*
 * Moves the progress bar's highlighted dot forward on each repeat of its animation and restarts
 * its colour animators.
 */
package com.valbedor.customViews;

import android.view.animation.Animation;

class DotRepeatListener extends AnimationListenerAdapter {
    final DotProgressBar progressBar;

    DotRepeatListener(DotProgressBar dotProgressBar) {
        this.progressBar = dotProgressBar;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // Wraps around at dotAmount: with three dots the position goes 0, 1, 2, 0.
        this.progressBar.dotPosition++;
        if (this.progressBar.dotPosition == this.progressBar.dotAmount) {
            this.progressBar.dotPosition = 0;
        }
        this.progressBar.startAnimator.start();
        // The end animator is skipped on the first repeat only, because isFirstLaunch is cleared
        // just below.
        if (!this.progressBar.isFirstLaunch) {
            this.progressBar.endAnimator.start();
        }
        this.progressBar.isFirstLaunch = false;
    }
}
