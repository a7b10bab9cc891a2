/*
 * Draws a ring arc whose sweep is proportional to progress, starting at 12 o'clock and running
 * clockwise. setProgress stores the value exactly as given, with no clamping, and redraws.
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
 * A ring that fills clockwise with the progress of an automated test, 0 to 100.
 */
public class MyCircularSeekBar extends View {

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float progress;

    public MyCircularSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(6);
        ringPaint.setColor(Color.BLUE);
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The 3 px inset is half the 6 px stroke, so the whole ring stays inside the view.
        bounds.set(3, 3, getWidth() - 3, getHeight() - 3);
        // -90 degrees is 12 o'clock, and the sweep scales with progress: 25 gives 90 degrees, a
        // quarter ring.
        canvas.drawArc(bounds, -90, 360 * progress / 100f, false, ringPaint);
    }
}
