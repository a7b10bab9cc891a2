package app.chat;

import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Passes errors to the default handling; touchListener is kept but not read here.
 */
class WebErrorClient extends WebViewClient {
    final ChatTouchListener touchListener;

    WebErrorClient(ChatTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
    }
}
