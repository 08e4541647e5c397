/*
 * Describes a grid view built from list content patterns. getData receives the view id, a data
 * string and an ApplyData callback, through which the provider hands back the pattern list.
 * listItem turns one pattern and its item list into the view data to show.
 */
package com.zoho.desk.platform.binder.core.data;

import com.zoho.desk.platform.binder.core.uiConstants.ZPlatformComponentType;

import java.util.ArrayList;

public class ZPlatformGridViewData extends ZPlatformViewData {


    public GetData getData;
    public ListItem listItem = null;
    public ArrayList<ZPlatformListContentPatternData> data;


    @FunctionalInterface
    public interface ApplyData {
        void invoke(ArrayList<ZPlatformListContentPatternData> data);
    }

    @FunctionalInterface
    public interface GetData {
        void invoke(String id, String data, ApplyData pack);
    }
    @FunctionalInterface
    public interface ListItem {
        ArrayList<ZPlatformViewData> getItems(ZPlatformListContentPatternData pattern, ArrayList<ZPlatformViewData> items);
    }

    public ZPlatformGridViewData(String id) {
        super(id, ZPlatformComponentType.gridView);
    }
}
