/*
 * Describes a web view holding content and hint strings plus a base URL. onContentChange receives
 * the view id, a data string and the new content, while onContentLoaded gets only the id and data.
 */
package com.zoho.desk.platform.binder.core.data;

import com.zoho.desk.platform.binder.core.uiConstants.ZPlatformComponentType;

public class ZPlatformWebData extends ZPlatformViewData {

    public String data;
    public String hintData;
    public OnContentChange onContentChange;
    public OnContentLoaded onContentLoaded;
    public String baseURL;

    @FunctionalInterface
    public interface OnContentChange {
        void invoke(String id, String data, String content);
    }

    @FunctionalInterface
    public interface OnContentLoaded {
        void invoke(String id, String data);
    }

    public ZPlatformWebData(String id) {
        super(id, ZPlatformComponentType.webView);
    }
}
