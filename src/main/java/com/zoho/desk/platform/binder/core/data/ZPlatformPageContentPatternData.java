/*
 * Describes a page entry rather than a content item: a page key, an optional Android Bundle of
 * data and a title, alongside the inherited unique ID. The two-argument constructor delegates to
 * the full one with a null bundle and null title.
 */
package com.zoho.desk.platform.binder.core.data;

import android.os.Bundle;

public final class ZPlatformPageContentPatternData extends ZPlatformPatternData {
    public String pageKey;
    public Bundle data;
    public String pageTitle;

    public ZPlatformPageContentPatternData(String uniqueId, String pageKey, Bundle data, String pageTitle) {
        // A null pattern key is passed up, so a page entry starts without one unless setPatternKey
        // is called later.
        super(uniqueId, null);
        this.pageKey = pageKey;
        this.data = data;
        this.pageTitle = pageTitle;
    }

    public ZPlatformPageContentPatternData(String uniqueId, String pageKey) {
        this(uniqueId, pageKey, null, null);
    }

    public final Bundle getData() {
        return data;
    }

    public final String getPageKey() {
        return pageKey;
    }

    public final String getPageTitle() {
        return pageTitle;
    }

    public final void setData(Bundle data) {
        this.data = data;
    }

    public final void setPageKey(String pageKey) {
        this.pageKey = pageKey;
    }

    public final void setPageTitle(String pageTitle) {
        this.pageTitle = pageTitle;
    }
}
