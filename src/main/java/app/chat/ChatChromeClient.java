/*
 * Chrome client for the chat WebView. Closing a window clears all cookies and reloads the page,
 * and load progress shows the spinner below 99 and hides it from 99 on.
 */
package app.chat;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ChatChromeClient extends WebChromeClient {
    final ChatTouchListener touchListener;

    ChatChromeClient(ChatTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    @Override
    public void onCloseWindow(WebView window) {
        super.onCloseWindow(window);
        // This reaches the activity and chat through the touch listener that created the client.
        BaseChatActivity.clearCookies(touchListener.activity);
        touchListener.chat.webView.reload();
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (newProgress >= 99) {
            touchListener.chat.webProgress.setVisibility(View.GONE);
        } else {
            touchListener.chat.webProgress.setVisibility(View.VISIBLE);
        }
    }
}
