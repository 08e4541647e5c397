/*
 * Exposes a ZDWebView to a web view data bridge through the ZPlatformOnWebViewHandler interface.
 * Most calls forward straight to the view. The two content readers instead build a JavaScript call
 * and evaluate it, and they do so only after the page has finished loading.
 */
package com.zoho.desk.platform.sdk.ui.classic.views;

import android.webkit.ValueCallback;

import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnWebViewHandler;
import com.zoho.desk.platform.sdk.ui.classic.webview.ZDWebView;
import com.zoho.desk.platform.sdk.ui.classic.webview.util.JavascriptMethod;
import com.zoho.desk.platform.sdk.ui.classic.webview.util.WebViewUtilsKt;

public final class WebViewHandlerAdapter implements ZPlatformOnWebViewHandler {

    /**
     * Every call targets this one view; bindWebViewBridge in the binding code gets a new adapter
     * each time it is called.
     */
    public final ZDWebView webView;

    public WebViewHandlerAdapter(ZDWebView zDWebView) {
        this.webView = zDWebView;
    }

    @Override // com.zoho.desk.platform.binder.core.handlers.ZPlatformOnWebViewHandler
    public void addJavascriptInterface(Object obj, String str) {
        this.webView.addJavascriptInterface(obj, str);
    }

    @Override // com.zoho.desk.platform.binder.core.handlers.ZPlatformOnWebViewHandler
    public void evaluateJavascript(String str, ValueCallback<String> valueCallback) {
        this.webView.evaluateJavascript(str, valueCallback);
    }

    @Override // com.zoho.desk.platform.binder.core.handlers.ZPlatformOnWebViewHandler
    public void getContent(ValueCallback<String> valueCallback) {
        ZDWebView zDWebView = this.webView;
        // Before the page finishes loading, this call does nothing and the callback is never
        // invoked, so a caller waiting on it gets no answer.
        if (zDWebView.pageFinished) {
            zDWebView.evaluateJavascript(WebViewUtilsKt.buildJavascriptCall(JavascriptMethod.GET_CONTENT, new Object[0]), valueCallback);
        }
    }

    @Override // com.zoho.desk.platform.binder.core.handlers.ZPlatformOnWebViewHandler
    public void getPlainText(ValueCallback<String> valueCallback) {
        ZDWebView zDWebView = this.webView;
        if (zDWebView.pageFinished) {
            // Same page-finished guard as getContent, building the plain-text script call instead.
            zDWebView.evaluateJavascript(WebViewUtilsKt.buildJavascriptCall(JavascriptMethod.GET_PLAIN_TEXT, new Object[0]), valueCallback);
        }
    }

    @Override // com.zoho.desk.platform.binder.core.handlers.ZPlatformOnWebViewHandler
    public void setBaseURL(String str) {
        this.webView.setBaseUrl(str);
    }

    @Override // com.zoho.desk.platform.binder.core.handlers.ZPlatformOnWebViewHandler
    public void setContent(String str, boolean z) {
        // The boolean passes through unchanged; the bridgeless binding path calls the same setter
        // with the raw data flag, defaulting to true.
        this.webView.setContent(str, z);
    }

    @Override // com.zoho.desk.platform.binder.core.handlers.ZPlatformOnWebViewHandler
    public void setHint(String str) {
        this.webView.setHint(str);
    }

    @Override // com.zoho.desk.platform.binder.core.handlers.ZPlatformOnWebViewHandler
    public void setZoomEnable(boolean z) {
        this.webView.setZoomEnable(z);
    }
}
