/*
 * Detects the soft keyboard on each global layout by measuring how much of the root view the
 * visible window frame leaves out. It resizes the chat sheet to that hidden height when the
 * keyboard opens and back to expandedHeight when it closes. Dragging is locked in both cases.
 */
package app.chat;

import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.valbedor.utils.Logger;

class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final BaseChatActivity chat;
    final View rootView;
    private final Rect visibleRect;

    KeyboardLayoutListener(BaseChatActivity chat, View rootView) {
        this.chat = chat;
        this.rootView = rootView;
        visibleRect = new Rect();
    }

    @Override
    public void onGlobalLayout() {
        // The dp threshold becomes pixels. For example, 148 dp at density 2.0 gives 296 px, and
        // any hidden height of 296 px or more counts as open.
        final int threshold = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                chat.thresholdDp, rootView.getResources().getDisplayMetrics());
        rootView.getWindowVisibleDisplayFrame(visibleRect);
        // For example, a root height of 2000 with a visible frame from 0 to 1200 gives
        // keyboardHeight 800.
        chat.keyboardHeight = rootView.getRootView().getHeight() -
                (visibleRect.bottom - visibleRect.top);
        boolean isOpen = chat.keyboardHeight >= threshold;

        // skips layout changes that keep the current keyboard state
        if (isOpen == chat.keyboardOpen) {
            Logger.debug("Keyboard state", "Ignoring global layout change...");
            return;
        }

        chat.keyboardOpen = isOpen;

        if (chat.keyboardOpen) {
            chat.sheetBehavior.setDraggable(false);

            ViewGroup.LayoutParams params = chat.sheetView.getLayoutParams();
            params.height = chat.keyboardHeight;
            chat.sheetView.setLayoutParams(params);
        } else {
            chat.sheetBehavior.setDraggable(false);
            ViewGroup.LayoutParams params = chat.sheetView.getLayoutParams();
            params.height = chat.expandedHeight;
            chat.sheetView.setLayoutParams(params);
        }
    }
}
