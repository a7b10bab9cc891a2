package com.valbedor.customViews;

import android.view.MotionEvent;
import android.view.View;

import com.valbedor.utils.Logger;

/**
 * Watches raw touch actions on a custom button only to log them; every path returns false, so the
 * view's own touch handling always still runs.
 */
class CustomButtonTouchListener implements View.OnTouchListener {
    final CustomButton button;

    CustomButtonTouchListener(CustomButton customButton) {
        this.button = customButton;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            // Action codes 0 and 1 are MotionEvent down and up; they are logged and passed on
            // unconsumed.
            case 0:
            case 1:
                Logger.debug("ACtionJackion", String.valueOf(event.getAction()));
                return false;
            case 2:
                Logger.debug("ACtionJackion", String.valueOf(event.getAction()));
                break;
        }
        if (!v.isPressed()) {
            v.isFocused();
        }
        Logger.debug("ACtionJackion", String.valueOf(event.getAction()));
        // Codes 1 and 3 are up and cancel, the two ways a gesture ends.
        if (event.getAction() == 1 || event.getAction() == 3) {
            Logger.debug("ACtionJackion", String.valueOf(event.getAction()));
        }
        return false;
    }
}
