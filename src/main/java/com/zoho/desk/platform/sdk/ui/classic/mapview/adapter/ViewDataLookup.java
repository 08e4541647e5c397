/*
 * Looks up view data by key in a list that may be null, and serves as the uiData function that
 * addPattern hands to item rendering. The first element with an equal key wins.
 */
package com.zoho.desk.platform.sdk.ui.classic.mapview.adapter;

import com.zoho.desk.platform.binder.core.data.ZPlatformViewData;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.Iterator;

public final class ViewDataLookup extends Lambda<ZPlatformViewData> implements Function1<String, ZPlatformViewData> {
    public final ArrayList<ZPlatformViewData> viewDataList;

    public ViewDataLookup(ArrayList<ZPlatformViewData> arrayList) {
        super(1);
        this.viewDataList = arrayList;
    }

    @Override
    public final ZPlatformViewData invoke(String key) {
        ZPlatformViewData obj;
        Intrinsics.checkNotNullParameter(key, "key");
        Iterable<ZPlatformViewData> $this$find$iv = this.viewDataList;
        // A null list, which addPattern passes when it has no template, makes every key resolve to
        // null instead of failing.
        if ($this$find$iv != null) {
            Iterator<ZPlatformViewData> it = $this$find$iv.iterator();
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
        return null;
    }
}
