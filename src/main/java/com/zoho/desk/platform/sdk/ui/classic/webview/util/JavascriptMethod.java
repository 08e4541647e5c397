/*
 * Each constant holds, in functionName, the exact script function the web view calls. Changing a
 * string changes which script function runs; renaming a constant does not.
 */
package com.zoho.desk.platform.sdk.ui.classic.webview.util;

/**
 * The rich-text editor's JavaScript functions that ZDWebView calls through buildJavascriptCall.
 */
public enum JavascriptMethod {
    SET_CONTENT("setContent"),
    SET_HINT("setHint"),
    SET_EDITABLE("setEditable"),
    SET_FONT_SIZE("setFontSize"),
    SET_LINE_HEIGHT("setLineHeight"),
    SET_COLOR("setColor"),
    SET_BACKGROUND_COLOR("setBackgroundColor"),
    SET_DIRECTION("setDirection"),
    SET_FOCUS_TO_CONTENT("setFocusToContent"),
    APPEND_BASE_NODE("appendBaseNode"),
    GET_CONTENT("getContent"),
    GET_PLAIN_TEXT("getPlainText");

    public final String functionName;

    JavascriptMethod(String functionName) {
        this.functionName = functionName;
    }
}
