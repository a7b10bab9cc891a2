/*
 * Gesture listener that only returns true on a single tap up, which makes ChatTouchListener's
 * detector report the tap.
 */
package app.chat;

import android.view.GestureDetector;
import android.view.MotionEvent;

class TapListener extends GestureDetector.SimpleOnGestureListener {

    final BaseChatActivity chat;

    TapListener(BaseChatActivity chat) {
        this.chat = chat;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return true;
    }
}
