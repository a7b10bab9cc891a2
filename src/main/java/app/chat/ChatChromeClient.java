package app.chat;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ChatChromeClient extends WebChromeClient {
    final ChatTouchListener holder;

    ChatChromeClient(ChatTouchListener holder) {
        this.holder = holder;
    }

    @Override
    public void onCloseWindow(WebView window) {
        super.onCloseWindow(window);
        // A closed web window drops cookies and the shared web view instance before reloading the
        // page.
        BaseChatActivity.clearCookies(holder.activity);
        holder.chat.webView.reload();
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Progress of 99 or more counts as loaded and hides the spinner.
        if (newProgress >= 99) {
            holder.chat.webProgress.setVisibility(View.GONE);
        } else {
            holder.chat.webProgress.setVisibility(View.VISIBLE);
        }
    }
}
