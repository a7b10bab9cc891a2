/*
 * Tapping the dimmed overlay hides the keyboard and the sheet and makes the overlay unclickable.
 * SheetCallback then finishes hiding when STATE_HIDDEN arrives.
 */
package app.chat;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

class OverlayClickListener implements View.OnClickListener {

    final BaseChatActivity chat;

    OverlayClickListener(BaseChatActivity chat) {
        this.chat = chat;
    }

    @Override
    public void onClick(View view) {
        chat.hideKeyboard();
        chat.sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        chat.overlay.setOnClickListener(null);
        chat.overlay.setClickable(false);
    }
}
