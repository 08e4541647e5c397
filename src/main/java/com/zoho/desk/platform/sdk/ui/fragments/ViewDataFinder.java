/*
 * Finds a view data entry by key in a captured list and returns the first entry whose getKey
 * equals the key, or null when the list is null or nothing matches.
 */
package com.zoho.desk.platform.sdk.ui.fragments;

import com.zoho.desk.platform.binder.core.data.ZPlatformViewData;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ViewDataFinder extends Lambda<ZPlatformViewData> implements Function1<String, ZPlatformViewData> {
    public final ArrayList<ZPlatformViewData> $viewDataList;

    public ViewDataFinder(ArrayList<ZPlatformViewData> arrayList) {
        super(1);
        this.$viewDataList = arrayList;
    }

    @Override
    public final ZPlatformViewData invoke(String key) {
        Object obj;
        Intrinsics.checkNotNullParameter(key, "key");
        ArrayList<ZPlatformViewData> arrayList = this.$viewDataList;
        Object result = null;
        // A null list is allowed and simply means no entry is found.
        if (arrayList == null) {
            return null;
        }
        // The scan runs in list order and stops at the first match, so with duplicate keys the
        // earliest entry wins; for keys "a", "b", "a", a lookup of "a" returns the first element.
        Iterator it = arrayList.iterator();
        while (true) {
            if (it.hasNext()) {
                obj = it.next();
                // Since key is non-null here, an entry whose getKey is null never matches.
                if (Intrinsics.areEqual(((ZPlatformViewData) obj).getKey(), key)) {
                    break;
                }
            } else {
                obj = null;
                break;
            }
        }
        ZPlatformViewData zPlatformViewData = (ZPlatformViewData) obj;
        if (zPlatformViewData != null) {
            result = zPlatformViewData;
        }
        return (ZPlatformViewData) result;
    }
}
