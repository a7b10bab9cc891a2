/*
 * Logs touch actions and never consumes them: every path through onTouch returns false, so the
 * wrapped button still gets its normal press and click handling. Down and up return at once, while
 * move, cancel and any other action reach the shared logging further down.
 */
package com.valbedor.customViews;

import android.view.MotionEvent;
import android.view.View;

import com.valbedor.utils.Logger;

class CustomButtonTouchListener implements View.OnTouchListener {
    final CustomButton button;

    /**
     * Keeps the button it was built for, though onTouch works only on the view and event it is
     * given.
     */
    CustomButtonTouchListener(CustomButton customButton) {
        this.button = customButton;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            // Down and up are logged and passed on unconsumed.
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
                Logger.debug("ACtionJackion", String.valueOf(event.getAction()));
                return false;
            case MotionEvent.ACTION_MOVE:
                Logger.debug("ACtionJackion", String.valueOf(event.getAction()));
                break;
        }
        // The result of isFocused is not used, so this branch changes no state.
        if (!v.isPressed()) {
            v.isFocused();
        }
        Logger.debug("ACtionJackion", String.valueOf(event.getAction()));
        // Up and cancel are the two ways a gesture ends.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            Logger.debug("ACtionJackion", String.valueOf(event.getAction()));
        }
        return false;
    }
}
