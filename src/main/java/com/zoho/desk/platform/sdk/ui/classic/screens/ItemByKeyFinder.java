/*
 * Looks up view data by key in a fixed list, returning the first item whose key equals the given
 * string, or null.
 */
package com.zoho.desk.platform.sdk.ui.classic.screens;

import com.zoho.desk.platform.binder.core.data.ZPlatformViewData;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ItemByKeyFinder extends Lambda<ZPlatformViewData> implements Function1<String, ZPlatformViewData> {
    public final ArrayList<ZPlatformViewData> $items;

    public ItemByKeyFinder(ArrayList<ZPlatformViewData> arrayList) {
        super(1);
        this.$items = arrayList;
    }

    /**
     * A linear scan in list order, so with duplicate keys the earliest item wins. A null list or
     * no match gives null, and a null key matches an item whose key is null, since areEqual treats
     * two nulls as equal.
     */
    public ZPlatformViewData invoke(String str) {
        ZPlatformViewData obj = null;
        ArrayList<ZPlatformViewData> arrayList = this.$items;
        if (arrayList != null) {
            Iterator<ZPlatformViewData> it = arrayList.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                ZPlatformViewData next = it.next();
                if (Intrinsics.areEqual(next.getKey(), str)) {
                    obj = next;
                    break;
                }
            }
        }
        return obj;
    }
}
