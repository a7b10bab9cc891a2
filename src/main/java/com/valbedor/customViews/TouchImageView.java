/*
 * Feeds every touch to a ScaleGestureDetector, whose onScale keeps the total zoom in scale and
 * applies each change to zoomMatrix about the fingers' focus point. The MATRIX scale type makes
 * the view draw the image through that matrix.
 */
package com.valbedor.customViews;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view that zooms its picture with a pinch, between 1 and 4 times, about the fingers' focus.
 */
public class TouchImageView extends AppCompatImageView {
    private final Matrix zoomMatrix = new Matrix();
    private float scale = 1f;
    private final ScaleGestureDetector scaleDetector;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The factor brings the total back inside 1..4. From scale 3.5 with a gesture
                // factor of 1.5, min(4, 5.25) = 4 gives a factor of 4 / 3.5, about 1.143, so the
                // total lands exactly on 4; at a limit the factor is 1.
                float factor = Math.max(1f, Math.min(4f, scale * detector.getScaleFactor())) / scale;
                scale *= factor;
                zoomMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(zoomMatrix);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // Returning true claims every touch, so the detector receives the rest of each gesture.
        return true;
    }
}
