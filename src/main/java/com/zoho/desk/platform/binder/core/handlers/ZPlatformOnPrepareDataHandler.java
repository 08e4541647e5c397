/*
 * Collects optional hooks, each null until assigned, so a caller must check before invoking one.
 * Each hook takes a list of view data and returns the list to use. Navigation hooks and search get
 * only the items, the header also gets its content pattern, and list items and section headers get
 * their list pattern.
 */
package com.zoho.desk.platform.binder.core.handlers;

import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData;
import com.zoho.desk.platform.binder.core.data.ZPlatformListContentPatternData;
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData;

import java.util.ArrayList;

public class ZPlatformOnPrepareDataHandler {

    @FunctionalInterface
    public interface Navigation {
        ArrayList<ZPlatformViewData> getItems(ArrayList<ZPlatformViewData> items);
    }

    @FunctionalInterface
    public interface Header {
        ArrayList<ZPlatformViewData> getItems(ZPlatformContentPatternData pattern, ArrayList<ZPlatformViewData> items);
    }

    @FunctionalInterface
    public interface ListItem {
        ArrayList<ZPlatformViewData> getItems(ZPlatformListContentPatternData pattern, ArrayList<ZPlatformViewData> items);
    }

    public Navigation topNavigation = null;
    public Navigation search = null;
    public Navigation bottomNavigation = null;
    public Header header = null;
    public ListItem listItem = null;
    public ListItem listSectionHeader = null;
}
