/*
 * Describes a view tagged page, with a title that starts as an empty string rather than null and
 * an optional Bundle.
 */
package com.zoho.desk.platform.binder.core.data;

import android.os.Bundle;

import com.zoho.desk.platform.binder.core.uiConstants.ZPlatformComponentType;

public class ZPlatformPageData extends ZPlatformViewData{

    public String pageTitle = "";
    public Bundle data;

    public ZPlatformPageData(String id) {
        super(id,ZPlatformComponentType.page);
    }
}
