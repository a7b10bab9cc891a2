/*
 * Draws dotAmount dots spaced evenly across the view and picks each dot's paint from dotPosition
 * and isFirstLaunch. init builds the three paints and two ArgbEvaluator animators, one fading from
 * endColor to startColor and one fading back. Attaching to a window starts an endless STEP_MS
 * animation whose only effect is to invalidate, so the view redraws on every frame while it runs.
 * Detaching stops that animation and both colour animators. The setters only store values: onDraw
 * reads dotAmount and animationDirection on the next draw, but a new startColor reaches the
 * animators only when init runs again.
 */
package com.valbedor.customViews;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

/**
 * A row of dots beside an automated test that runs: on each repeat of its animation the next dot
 * (in the animation direction) fades to the start colour while the one before fades back
 * (DotRepeatListener, DotColorAnimatorListener, DotFillAnimatorListener). Built in a layout or by
 * DotProgressBarBuilder.
 */
public class DotProgressBar extends View {

    /**
     * Length of one repeat of the step animation and of each colour fade, so a fade lasts exactly
     * one step.
     */
    static final long STEP_MS = 300;

    int dotAmount = 3;
    int dotPosition;
    boolean isFirstLaunch = true;
    /**
     * A negative value draws the dots from right to left; zero or any positive value draws them
     * left to right.
     */
    int animationDirection = 1;
    int startColor = Color.DKGRAY;
    /**
     * Idle colour, used both as primaryPaint's colour and as the fade-out animator's target.
     */
    final int endColor = Color.LTGRAY;
    Paint primaryPaint;
    Paint startPaint;
    Paint endPaint;
    ValueAnimator startAnimator;
    ValueAnimator endAnimator;
    Animation stepAnimation;

    public DotProgressBar(Context context) {
        this(context, null);
    }

    public DotProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void setAnimationDirection(int animationDirection) {
        this.animationDirection = animationDirection;
    }

    public void setDotAmount(int dotAmount) {
        this.dotAmount = dotAmount;
    }

    public void setStartColor(int startColor) {
        this.startColor = startColor;
    }

    /**
     * Builds the paints and the two colour animators from the settings.
     */
    public void init() {
        primaryPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        primaryPaint.setColor(endColor);
        // Both copies start with primaryPaint's anti-aliasing and idle colour, so they draw like
        // idle dots until a colour listener changes them.
        startPaint = new Paint(primaryPaint);
        endPaint = new Paint(primaryPaint);
        startAnimator = colorAnimator(endColor, startColor);
        startAnimator.addUpdateListener(new DotColorAnimatorListener(this));
        endAnimator = colorAnimator(startColor, endColor);
        endAnimator.addUpdateListener(new DotFillAnimatorListener(this));
        // Resetting these lets a second call to init restart the sequence from the first dot, with
        // no previous dot faded.
        dotPosition = 0;
        isFirstLaunch = true;
    }

    private ValueAnimator colorAnimator(int from, int to) {
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        // Without ArgbEvaluator, ofInt would interpolate the packed colour as one plain integer,
        // and the colours midway would be unrelated to either end.
        animator.setEvaluator(new ArgbEvaluator());
        animator.setDuration(STEP_MS);
        return animator;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The animation transforms nothing; it exists so each frame redraws with the paints the
        // colour animators change, and so its repeats can pace the steps through the listener.
        stepAnimation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                invalidate();
            }
        };
        stepAnimation.setDuration(STEP_MS);
        stepAnimation.setRepeatCount(Animation.INFINITE);
        stepAnimation.setInterpolator(new LinearInterpolator());
        stepAnimation.setAnimationListener(new DotRepeatListener(this));
        startAnimation(stepAnimation);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Ends all three animations so nothing keeps redrawing or recolouring the detached view.
        clearAnimation();
        startAnimator.cancel();
        endAnimator.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // dotAmount dots split the width into dotAmount + 1 equal gaps, and dot k is centred at
        // step * (k + 1); a width of 400 with 3 dots gives step 100 and centres at 100, 200 and
        // 300.
        float step = getWidth() / (float) (dotAmount + 1);
        // The radius fits both the height and the gap, so dots never overlap; a height of 40 with
        // step 100 gives min(40, 100) / 2 = 20.
        float radius = Math.min(getHeight(), step) / 2f;
        // Index of the dot before dotPosition, wrapping around. Adding dotAmount keeps the sum
        // non-negative: with dotPosition 0 and 3 dots it is (0 + 3 - 1) % 3 = 2. dotAmount must be
        // positive, because it is a divisor here.
        int previous = (dotPosition + dotAmount - 1) % dotAmount;
        for (int i = 0; i < dotAmount; i++) {
            // With a reversed direction, dot i is drawn at the mirrored place; with 3 dots, i = 0
            // lands at place 2.
            int place = animationDirection < 0 ? dotAmount - 1 - i : i;
            // The current dot wins over the previous one because it is tested first, which matters
            // when a single dot is both. On the first launch no dot has faded yet, so the previous
            // dot stays on primaryPaint.
            Paint paint = i == dotPosition ? startPaint : i == previous && !isFirstLaunch ? endPaint : primaryPaint;
            canvas.drawCircle(step * (place + 1), getHeight() / 2f, radius, paint);
        }
    }
}
