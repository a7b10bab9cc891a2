/*
 * Draws a half-circle dial along the bottom of the view, with a needle pointing at the value from
 * setTargetValue. The value is clamped to 0..MAX_VALUE, and each call to the setter redraws the
 * view.
 */
package com.valbedor.customViews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Barometer gauge: a half dial from 0 to 1100 hPa with a needle at the last pressure reading.
 */
public class GaugeView extends View {

    private static final float MAX_VALUE = 1100f;

    private final Paint dialPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint needlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF dial = new RectF();
    private float targetValue;

    public GaugeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dialPaint.setStyle(Paint.Style.STROKE);
        dialPaint.setStrokeWidth(12f);
        dialPaint.setColor(Color.LTGRAY);
        needlePaint.setStrokeWidth(6f);
        needlePaint.setColor(Color.RED);
    }

    public void setTargetValue(float value) {
        // Keeps the needle on the dial: 1200 becomes 1100, and -5 becomes 0.
        targetValue = Math.max(0f, Math.min(value, MAX_VALUE));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The half dial must fit within half the width and the full height, less the stroke width;
        // a 400 by 150 view gives min(200, 150) - 12 = 138.
        float radius = Math.min(getWidth() / 2f, getHeight()) - 12f;
        if (radius <= 0) {
            return;
        }
        // The centre sits half a stroke above the bottom edge, so the dial's baseline stays inside
        // the view.
        float cx = getWidth() / 2f, cy = getHeight() - 6f;
        dial.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawArc(dial, 180f, 180f, false, dialPaint);
        // 0 maps to pi (pointing left), 550 to pi / 2 (straight up), and 1100 to 0 (pointing
        // right). The sine is subtracted in the next line because screen y grows downwards.
        double angle = Math.PI * (1 - targetValue / MAX_VALUE);
        canvas.drawLine(cx, cy, cx + (float) (radius * Math.cos(angle)), cy - (float) (radius * Math.sin(angle)), needlePaint);
    }
}
