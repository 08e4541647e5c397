/*
 * Value holder for the two functions and the listener that renderDetail needs to build a detail
 * screen. getDetailItems turns collected view data into the data actually shown, onLayoutRendered
 * takes a view group, and componentListener supplies UI data and click handling. Equality, hashing
 * and toString are all derived from these three fields.
 */
package com.zoho.desk.platform.sdk.ui.classic.screens;

import android.view.ViewGroup;

import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData;
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData;
import com.zoho.desk.platform.sdk.ui.classic.ZPlatformComponentListener;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class DetailAdapterData {
    public final Function2<ZPlatformContentPatternData, ArrayList<ZPlatformViewData>, ArrayList<ZPlatformViewData>> getDetailItems;
    public final Function1<ViewGroup, Unit> onLayoutRendered;
    public final ZPlatformComponentListener componentListener;

    public DetailAdapterData(Function2<? super ZPlatformContentPatternData, ? super ArrayList<ZPlatformViewData>, ? extends ArrayList<ZPlatformViewData>> getDetailItems,
            Function1<? super ViewGroup, Unit> onLayoutRendered, ZPlatformComponentListener componentListener) {
        // The casts only narrow the wildcard generic types; the same function objects are kept.
        this.getDetailItems = (Function2<ZPlatformContentPatternData, ArrayList<ZPlatformViewData>, ArrayList<ZPlatformViewData>>) (Function2) getDetailItems;
        this.onLayoutRendered = (Function1<ViewGroup, Unit>) (Function1) onLayoutRendered;
        this.componentListener = componentListener;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DetailAdapterData)) {
            return false;
        }
        DetailAdapterData other = (DetailAdapterData) o;
        if (!Intrinsics.areEqual(getDetailItems, other.getDetailItems)) {
            return false;
        }
        if (!Intrinsics.areEqual(onLayoutRendered, other.onLayoutRendered)) {
            return false;
        }
        if (!Intrinsics.areEqual(componentListener, other.componentListener)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // The hash is (getDetailItems*31 + onLayoutRendered)*31 + componentListener; for example,
        // hashes 1 and 2 with a null listener give (31 + 2)*31 + 0 = 1023. Both function fields
        // are dereferenced here, so they must be non-null, while a null listener adds 0.
        int result = getDetailItems.hashCode() * 31;
        int combined = (onLayoutRendered.hashCode() + result) * 31;
        ZPlatformComponentListener componentListener = this.componentListener;
        return combined + (componentListener == null ? 0 : componentListener.hashCode());
    }

    @Override
    public String toString() {
        return new StringBuilder("DetailAdapterData(getDetailItems=").append(getDetailItems).append(", onLayoutRendered=").append(onLayoutRendered)
                .append(", componentListener=").append(componentListener).append(')').toString();
    }
}
