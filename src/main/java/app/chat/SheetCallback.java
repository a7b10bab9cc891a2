/*
 * Keeps the chat sheet either expanded or fully hidden. On hiding, it locks dragging, detaches the
 * overlay click and shows the touch area again if it is enabled. While the sheet slides, the
 * overlay fades with the offset.
 */
package app.chat;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

class SheetCallback extends BottomSheetBehavior.BottomSheetCallback {

    final BaseChatActivity chat;

    SheetCallback(BaseChatActivity chat) {
        this.chat = chat;
    }

    @Override
    public void onStateChanged(View bottomSheet, int newState) {
        switch (newState) {
        case BottomSheetBehavior.STATE_HIDDEN:
            // A touch area disabled by setChatVisible(false) stays hidden, so chat cannot be
            // reopened by touch.
            if (chat.touchArea.isEnabled()) {
                chat.touchArea.setVisibility(View.VISIBLE);
            }
            chat.overlay.setOnClickListener(null);
            chat.overlay.setClickable(false);
            chat.sheetBehavior.setDraggable(false);
            chat.sheetView.setVisibility(View.GONE);
            break;
        case BottomSheetBehavior.STATE_DRAGGING:
            // keeps the sheet expanded while it is dragged
            chat.sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            break;
        case BottomSheetBehavior.STATE_EXPANDED:
        case BottomSheetBehavior.STATE_COLLAPSED:
            break;
        }
    }

    @Override
    public void onSlide(View bottomSheet, float slideOffset) {
        chat.overlay.setVisibility(View.VISIBLE);
        // Alpha follows slideOffset, for example 0.5 halfway between collapsed and expanded.
        chat.overlay.setAlpha(slideOffset);
    }
}
