package com.zoho.desk.platform.sdk.ui.classic.webview.listener;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

/**
 * Receives the rich-text web view's events. A null response from shouldInterceptRequest leaves the
 * default loading in place.
 */
public interface WebViewListener {
    void onContentLoaded();

    void onContentChanged(String content);

    boolean shouldOverrideUrlLoading(WebResourceRequest request);

    boolean shouldOverrideUrlLoading(String url);

    WebResourceResponse shouldInterceptRequest(WebResourceRequest request);

    void onPageFinished();
}
