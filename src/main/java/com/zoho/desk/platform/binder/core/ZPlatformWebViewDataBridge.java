/*
 * Lets a host hook into a web view's loading and content events. initialize hands the host a
 * ZPlatformOnWebViewHandler, and every other method is a default that delegates to DefaultImpls.
 * Those defaults decline to intercept anything, supply null content and ignore events.
 */
package com.zoho.desk.platform.binder.core;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnWebViewHandler;

public interface ZPlatformWebViewDataBridge {
    /**
     * initialize is the one method without a default, so each implementor must at least accept the
     * handler.
     */
    void initialize(ZPlatformOnWebViewHandler handler);
    default boolean shouldOverrideUrlLoading(WebResourceRequest request) { return DefaultImpls.shouldOverrideUrlLoading(this, request); }
    /**
     * This overload takes a plain URL string alongside the WebResourceRequest form. Each overload
     * defaults to false on its own, so overriding one leaves the other still declining.
     */
    default boolean shouldOverrideUrlLoading(String url) { return DefaultImpls.shouldOverrideUrlLoading(this, url); }
    default WebResourceResponse shouldInterceptRequest(WebResourceRequest request) { return DefaultImpls.shouldInterceptRequest(this, request); }
    default void onPageFinished() { DefaultImpls.onPageFinished(this); }
    default void onContentLoaded() { DefaultImpls.onContentLoaded(this); }
    default void onContentChanged(String content) { DefaultImpls.onContentChanged(this, content); }
    default String getScriptContent() { return DefaultImpls.getScriptContent(this); }
    default String getLinkContent() { return DefaultImpls.getLinkContent(this); }
    default void onFocusChange(boolean hasFocus) { DefaultImpls.onFocusChange(this, hasFocus); }
    // Default implementations of the bridge methods
    final class DefaultImpls {
        public static boolean shouldOverrideUrlLoading(ZPlatformWebViewDataBridge bridge, WebResourceRequest request) {
            return false;
        }

        public static boolean shouldOverrideUrlLoading(ZPlatformWebViewDataBridge bridge, String url) {
            return false;
        }

        /**
         * Null and false follow the convention of Android's WebViewClient, where they leave the
         * load to the web view itself.
         */
        public static WebResourceResponse shouldInterceptRequest(ZPlatformWebViewDataBridge bridge, WebResourceRequest request) {
            return null;
        }

        public static void onPageFinished(ZPlatformWebViewDataBridge bridge) {
        }

        public static void onContentLoaded(ZPlatformWebViewDataBridge bridge) {
        }

        public static void onContentChanged(ZPlatformWebViewDataBridge bridge, String content) {
        }

        /**
         * Both extra content hooks default to null, so no link or script content is provided.
         */
        public static String getLinkContent(ZPlatformWebViewDataBridge bridge) {
            return null;
        }

        public static String getScriptContent(ZPlatformWebViewDataBridge bridge) {
            return null;
        }

        public static void onFocusChange(ZPlatformWebViewDataBridge bridge, boolean hasFocus) {
        }
    }
}
