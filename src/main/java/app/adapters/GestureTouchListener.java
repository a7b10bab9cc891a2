/*
 * Feeds every touch on a captured image into a GestureDetector. The detector's return value tells
 * the view whether the event was consumed.
 */
package app.adapters;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class GestureTouchListener implements View.OnTouchListener {
final CapturedImageAdapter adapter;
final GestureDetector detector;

    GestureTouchListener(CapturedImageAdapter adapter, GestureDetector detector) {
        this.adapter = adapter;
        this.detector = detector;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return detector.onTouchEvent(event);
    }
}
