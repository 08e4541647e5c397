/*
 * Finds view data by key in a fixed list. It returns the first element whose key equals the
 * requested one, or null when none does.
 */
package com.zoho.desk.platform.sdk.ui.classic.mapview.adapter;

import com.zoho.desk.platform.binder.core.data.ZPlatformViewData;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.Iterator;

public final class ViewDataFinder extends Lambda<ZPlatformViewData> implements Function1<String, ZPlatformViewData> {
    public final ArrayList<ZPlatformViewData> items;

    public ViewDataFinder(ArrayList<ZPlatformViewData> arrayList) {
        super(1);
        this.items = arrayList;
    }

    @Override
    public final ZPlatformViewData invoke(String key) {
        ZPlatformViewData obj;
        Intrinsics.checkNotNullParameter(key, "key");
        // The list is iterated directly, so it must not be null. A duplicate key resolves to the
        // earliest element.
        Iterator<ZPlatformViewData> it = this.items.iterator();
        while (true) {
            if (!it.hasNext()) {
                obj = null;
                break;
            }
            ZPlatformViewData element = it.next();
            if (Intrinsics.areEqual(element.getKey(), key)) {
                obj = element;
                break;
            }
        }
        return obj;
    }
}
