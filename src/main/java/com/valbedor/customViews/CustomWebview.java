package com.valbedor.customViews;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.valbedor.utils.ApiConfig;

/**
 * The chat web view, built in code and shared by the chat sheets of all activities: getInstance
 * creates it on first use and loads the chat page from ApiConfig.chatUrl; clearInstance drops it,
 * so the next getInstance builds a new one.
 */
public class CustomWebview extends WebView {
    /**
     * Static, so it outlives any single activity and keeps the first activity as its context until
     * clearInstance.
     */
    private static CustomWebview instance;

    @SuppressLint("SetJavaScriptEnabled")
    private CustomWebview(Context context) {
        super(context);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        // CookieManager is process-wide, so this turns on cookies for every web view in the app.
        CookieManager.getInstance().setAcceptCookie(true);
        // Without a configured chat page the view stays blank.
        if (!TextUtils.isEmpty(ApiConfig.chatUrl)) {
            loadUrl(ApiConfig.chatUrl);
        }
    }

    /**
     * The instance keeps the activity it was first built with; callers remove it from its old
     * parent before adding it to a new one.
     */
    public static CustomWebview getInstance(Activity activity) {
        if (instance == null) {
            // Built only once; later activities receive this same view.
            instance = new CustomWebview(activity);
        }
        return instance;
    }

    /**
     * Only forgets the instance; a view still attached somewhere keeps working until it is
     * replaced.
     */
    public static void clearInstance() {
        // Does not destroy the view or stop its page.
        instance = null;
    }
}
