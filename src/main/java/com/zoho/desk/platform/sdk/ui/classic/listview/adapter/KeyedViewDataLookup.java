/*
 * Maps a view key to the first view data in a fixed list whose key equals it, and returns null
 * when there is no match or no list. ChipGroupListAdapter.bindItem uses it while rendering to feed
 * each keyed view its data.
 */
package com.zoho.desk.platform.sdk.ui.classic.listview.adapter;

import com.zoho.desk.platform.binder.core.data.ZPlatformViewData;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class KeyedViewDataLookup extends Lambda implements Function1 {

    public final ArrayList<ZPlatformViewData> items;

    public KeyedViewDataLookup(ArrayList<ZPlatformViewData> arrayList) {
        super(1);
        items = arrayList;
    }

    @Override
    public Object invoke(Object key) {
        String viewKey = (String) key;
        Intrinsics.checkNotNullParameter(viewKey, "key");
        ArrayList<ZPlatformViewData> items = this.items;
        ZPlatformViewData match = null;
        if (items != null) {
            for (ZPlatformViewData candidate : items) {
                // areEqual tolerates a null candidate key. For example, keys [title, subtitle]
                // looked up with subtitle return the second entry.
                if (Intrinsics.areEqual(candidate.getKey(), viewKey)) {
                    match = candidate;
                    break;
                }
            }
        }
        return match;
    }
}
