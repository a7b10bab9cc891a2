package app.adapters;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Double-tap handler of a captured image (ConfigKey.DoubleTapListner on): reports the image's
 * position to the adapter's callback, which opens it large.
 */
class DoubleTapGestureListener extends GestureDetector.SimpleOnGestureListener {
    final CapturedImageAdapter adapter;
    final int position;

    DoubleTapGestureListener(CapturedImageAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    /**
     * GestureDetector only goes on to report a double tap when the down event is claimed;
     * returning false here would mean onDoubleTap never fires.
     */
    @Override
    public boolean onDown(MotionEvent event) {
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent event) {
        adapter.handler.onIndex(position);
        return true;
    }
}
