/*
 * Holds display and loading options for a web view as public mutable fields, set through the
 * ten-argument constructor or assigned directly after construction.
 */
package com.zoho.desk.platform.sdk.ui.classic.webview.util;

import kotlin.Pair;

public final class WebViewSettings {
    public boolean cacheEnabled = false;
    public boolean loadImages = false;
    public boolean javascriptEnabled = false;
    public String title = null;
    public String url = null;
    public Integer width = null;
    public Integer height = null;
    public Integer maxLines = null;
    public Float scale = null;
    public Pair<String, Boolean> urlFilter = null;

    /**
     * Defaults every option: the three flags become false and every reference field null, so
     * callers can then set only the fields they need.
     */
    public WebViewSettings() {
        this(null, null, null, null, null, false, null, false, false, null);
    }

    /**
     * The argument order differs from the field order (for example, urlFilter comes fifth and url
     * seventh), so positional calls must follow this signature.
     */
    public WebViewSettings(String title, Integer width, Integer height, Integer maxLines, Pair<String, Boolean> urlFilter,
            boolean cacheEnabled, String url, boolean loadImages, boolean javascriptEnabled, Float scale) {
        // Every constructor argument is stored as given.
        this.title = title;
        this.width = width;
        this.height = height;
        this.maxLines = maxLines;
        this.urlFilter = urlFilter;
        this.cacheEnabled = cacheEnabled;
        this.url = url;
        this.loadImages = loadImages;
        this.javascriptEnabled = javascriptEnabled;
        this.scale = scale;
    }
}
