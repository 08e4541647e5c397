/*
 * Resolves a pattern key to the view data for one chip group item. It pulls the raw view data for
 * that key from the adapter's item and UI data, then has the list data bridge bind it against the
 * stored pattern data. bindItem calls it once per bind with the item's pattern key.
 */
package com.zoho.desk.platform.sdk.ui.classic.listview.adapter;

import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData;
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData;
import com.zoho.desk.platform.sdk.ui.classic.ItemViewFactory;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ChildItemsLookup extends Lambda implements Function1 {

    public final ChipGroupListAdapter adapter;
    public final ZPlatformContentPatternData patternData;

    public ChildItemsLookup(ChipGroupListAdapter chipGroupListAdapter, ZPlatformContentPatternData patternData) {
        super(1);
        this.adapter = chipGroupListAdapter;
        this.patternData = patternData;
    }

    @Override
    public Object invoke(Object obj) {
        String itemKey = (String) obj;
        ChipGroupListAdapter chipGroupListAdapter = this.adapter;
        ArrayList<ZPlatformViewData> items = ItemViewFactory.getViewData(chipGroupListAdapter.item,
                chipGroupListAdapter.componentListener.zPlatformUIData, itemKey);
        // Returns the bridge's result rather than the raw lookup, and bindItem casts it to a view
        // data list.
        return this.adapter.listDataBridge.bindListItem(patternData, items);
    }
}
