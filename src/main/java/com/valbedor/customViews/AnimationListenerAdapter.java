package com.valbedor.customViews;

import android.view.animation.Animation;

/**
 * Animation listener with empty methods, for listeners that need only some of them.
 */
abstract class AnimationListenerAdapter implements Animation.AnimationListener {

    /**
     * All three callbacks do nothing, so a subclass ignores any event it does not override.
     */
    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
