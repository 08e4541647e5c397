package com.zoho.desk.platform.binder.core.handlers

import android.webkit.ValueCallback

/**
 * Interface defining methods for handling WebView content and interactions.
 */
interface ZPlatformOnWebViewHandler {
    /**
     * Retrieves the plain text content from the WebView.
     * @param callback The callback to receive the plain text content.
     */
    fun getPlainText(callback: ValueCallback<String>)

    /**
     * Sets the content of the WebView.
     * @param content The content to set.
     * @param pasteAsPlainText Whether to paste the content as plain text.
     */
    fun setContent(content: String, pasteAsPlainText: Boolean)

    /**
     * Retrieves the HTML content from the WebView.
     * @param callback The callback to receive the HTML content.
     */
    fun getContent(callback: ValueCallback<String>)

    /**
     * Sets the hint text for the WebView.
     * @param hint The hint text to set.
     */
    fun setHint(hint: String)

    /**
     * Enables or disables zoom functionality in the WebView.
     * @param enabled `true` to enable zoom, `false` to disable.
     */
    fun setZoomEnable(enabled: Boolean)

    /**
     * Sets the base URL for the WebView.
     * @param baseUrl The base URL to set.
     */
    fun setBaseURL(baseUrl: String)

    /**
     * Adds a JavaScript interface to the WebView.
     * @param interfaceObj The object to add as a JavaScript interface.
     * @param value The name of the interface.
     */
    fun addJavascriptInterface(interfaceObj: Any, value: String)

    /**
     * Evaluates a JavaScript string in the WebView.
     * @param script The JavaScript string to evaluate.
     * @param callback The callback to receive the result of the evaluation. Defaults to `null`.
     */
    fun evaluateJavascript(script: String, callback: ValueCallback<String>? = null)
}
