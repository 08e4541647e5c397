/*
 * Finds, for a nested view key, the first entry in a fixed view data list whose key matches, or
 * returns null when nothing matches or the list is null. The search is linear and stops at the
 * first hit.
 */
package com.zoho.desk.platform.sdk.ui.classic.listview.adapter;

import com.zoho.desk.platform.binder.core.data.ZPlatformViewData;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ViewDataByKeyFinder extends Lambda implements Function1 {

    public final ArrayList<ZPlatformViewData> items;

    public ViewDataByKeyFinder(ArrayList<ZPlatformViewData> arrayList) {
        super(1);
        items = arrayList;
    }

    @Override
    public Object invoke(Object obj) {
        String nestedKey = (String) obj;
        Intrinsics.checkNotNullParameter(nestedKey, "key");
        ArrayList<ZPlatformViewData> arrayList = this.items;
        ZPlatformViewData match = null;
        if (arrayList != null) {
            for (ZPlatformViewData candidate : arrayList) {
                // A later entry with a duplicate key never shadows the earlier one, because the
                // loop breaks on the first equal key.
                if (Intrinsics.areEqual(candidate.getKey(), nestedKey)) {
                    match = candidate;
                    break;
                }
            }
        }
        return match;
    }
}
