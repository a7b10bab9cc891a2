package app.chat;

import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Passes errors to the default handling; holder is kept but not read here.
 */
class WebErrorClient extends WebViewClient {
    final ChatTouchListener holder;

    WebErrorClient(ChatTouchListener holder) {
        this.holder = holder;
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
    }
}
