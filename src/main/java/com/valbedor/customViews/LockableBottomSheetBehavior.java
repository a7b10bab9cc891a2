/*
 * Bottom sheet behavior that can be locked so the sheet ignores drag gestures.
 */
package com.valbedor.customViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public class LockableBottomSheetBehavior<V extends View> extends BottomSheetBehavior<V> {
    /**
     * Mirrors the value passed to setDraggable; starts true so the sheet drags by default.
     */
    private boolean draggable = true;

    public LockableBottomSheetBehavior() {
    }

    public LockableBottomSheetBehavior(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout coordinatorLayout, V v, MotionEvent motionEvent) {
        if (this.draggable) {
            return super.onInterceptTouchEvent(coordinatorLayout, v, motionEvent);
        }
        // While locked, touches are never intercepted, so they reach the sheet's children instead
        // of starting a drag.
        return false;
    }

    @Override
    public void setDraggable(boolean draggable) {
        super.setDraggable(draggable);
        this.draggable = draggable;
    }
}
