/*
 * Extends the base UI handler with updating one named item's view data by id, and with a refresh.
 */
package com.zoho.desk.platform.binder.core.handlers;

import com.zoho.desk.platform.binder.core.data.ZPlatformViewData;

public interface ZPlatformOnReplyUIHandler extends ZPlatformOnUIHandler {

    void updateItemUI(String name, String id, ZPlatformViewData uiData);

    void refresh();
}
