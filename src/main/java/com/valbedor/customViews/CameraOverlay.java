/*
 * Draws a set of OverlayLayer objects over a camera preview on each onDraw. Layers and the preview
 * size can be changed from any thread: each change is made under one lock and then followed by
 * postInvalidate, which schedules a redraw. onDraw holds the same lock, so the set can't change
 * while it is iterated. Because the set is a HashSet, adding a layer twice has no effect and
 * layers are drawn in no fixed order.
 */
package com.valbedor.customViews;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

public class CameraOverlay extends View {
    private final Object lock = new Object();
    private float scaleX = 1f;
    private float scaleY = 1f;
    private int rotation = 1;
    private int previewHeight;
    private int previewWidth;
    private Set<OverlayLayer> overlays = new HashSet<>();

    public CameraOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public void clearOverlays() {
        synchronized (lock) {
            overlays.clear();
        }
        postInvalidate();

    }

    public void setPreviewSize(int previewWidth, int previewHeight, int rotation) {
        synchronized (lock) {
            this.previewWidth = previewWidth;
            this.previewHeight = previewHeight;
            this.rotation = rotation;
        }
        postInvalidate();
    }


    public void addOverlay(OverlayLayer layer) {
        synchronized (lock) {
            overlays.add(layer);
        }
        postInvalidate();
    }

    public void removeOverlay(OverlayLayer layer) {
        synchronized (lock) {
            overlays.remove(layer);
        }
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        synchronized (lock) {
            // Scale factors map preview coordinates to canvas pixels. For example, a 1080-wide
            // canvas over a 480-wide preview gives 2.25. They keep their last value, 1 at start,
            // until both sizes are non-zero, which avoids division by zero.
            if (previewWidth != 0 && previewHeight != 0) {
                scaleX = canvas.getWidth() / (float) previewWidth;
                scaleY = canvas.getHeight() / (float) previewHeight;
            }
            for (OverlayLayer overlay : overlays) {
                overlay.draw(canvas);
            }
        }
    }

    public static abstract class OverlayLayer {
        private CameraOverlay overlay;

        public OverlayLayer(CameraOverlay overlay) {
            this.overlay = overlay;
        }

        public void invalidate() {
            overlay.postInvalidate();
        }


        public abstract void draw(Canvas canvas);
    }
}
