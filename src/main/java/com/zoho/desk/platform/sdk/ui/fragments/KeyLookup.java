/*
 * Wraps a list of view data as a one-argument function: given a key, it returns the first entry
 * whose key equals it, or null when the list is null or nothing matches.
 */
package com.zoho.desk.platform.sdk.ui.fragments;

import com.zoho.desk.platform.binder.core.data.ZPlatformViewData;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class KeyLookup extends Lambda implements Function1 {
    public final ArrayList<ZPlatformViewData> items;

    public KeyLookup(ArrayList<ZPlatformViewData> viewHolders) {
        super(1);
        items = viewHolders;
    }

    @Override
    public Object invoke(Object value) {
        // The argument must be a non-null String. Intrinsics.areEqual compares null-safely, so an
        // entry with a null key never matches.
        String key = (String) value;
        Intrinsics.checkNotNullParameter(key, "key");
        Iterable<ZPlatformViewData> viewDataList = items;
        if (viewDataList == null) {
            return null;
        }
        // The scan is linear, and with duplicate keys the earliest entry wins.
        for (ZPlatformViewData viewData : viewDataList) {
            if (Intrinsics.areEqual(viewData.getKey(), key)) {
                return viewData;
            }
        }
        return null;
    }
}
