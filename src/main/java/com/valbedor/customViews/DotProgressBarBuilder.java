/*
 * Fluent builder around a single DotProgressBar created with the given context. Each with-method
 * applies its setting to that instance at once and returns the builder. build then calls init, so
 * init runs after all chosen settings are in place.
 */
package com.valbedor.customViews;

import android.content.Context;

public class DotProgressBarBuilder {
    private DotProgressBar progressBar;

    public DotProgressBarBuilder(Context context) {
        this.progressBar = new DotProgressBar(context);
    }

    /**
     * Returns the same instance every time; calling build twice runs init twice on it.
     */
    public DotProgressBar build() {
        this.progressBar.init();
        return this.progressBar;
    }

    public DotProgressBarBuilder withAnimationDirection(int animationDirection) {
        this.progressBar.setAnimationDirection(animationDirection);
        return this;
    }

    public DotProgressBarBuilder withDotAmount(int dotAmount) {
        this.progressBar.setDotAmount(dotAmount);
        return this;
    }

    public DotProgressBarBuilder withStartColor(int startColor) {
        this.progressBar.setStartColor(startColor);
        return this;
    }
}
