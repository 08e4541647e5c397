/*
 * Holds one piece of UI data (a payload, a key, an optional record id, a component listener and a
 * postValue callback that takes ZPlatformViewData). Identity rests on the key alone: equals and
 * hashCode ignore every other field. So in hash-based collections, instances with the same key
 * stand for the same entry even when their payloads differ.
 */
package com.zoho.desk.platform.sdk.navigation.data;

import com.zoho.desk.platform.binder.core.data.ZPlatformViewData;
import com.zoho.desk.platform.sdk.ui.classic.ZPlatformComponentListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ZPlatformUILiveData {
    /**
     * Mutable payload that is not part of equality, so changing it never changes how an instance
     * hashes or compares.
     */
    public Object data;
    public final String key;
    public String recordId;
    public ZPlatformComponentListener componentListener;
    /**
     * Callback that accepts view data; this class only stores it and prints it, and never invokes
     * it.
     */
    public Function1<? super ZPlatformViewData, Unit> postValue;

    public ZPlatformUILiveData(Object data, String key, String recordId, ZPlatformComponentListener componentListener,
                               Function1<? super ZPlatformViewData, Unit> postValue) {
        this.data = data;
        this.key = key;
        this.recordId = recordId;
        this.componentListener = componentListener;
        this.postValue = postValue;
    }

    // Default-arguments constructor: bits 4, 8 and 16 of mask leave recordId, componentListener and postValue unset;
    // data is always left null.
    public ZPlatformUILiveData(Object data, String key, String recordId, ZPlatformComponentListener componentListener,
                               Function1 postValue, int mask) {
        // Example: mask 20 (4 | 16) nulls recordId and postValue but keeps componentListener; mask
        // 0 keeps all three.
        this(null, key, (mask & 4) != 0 ? null : recordId, (mask & 8) != 0 ? null : componentListener,
                (mask & 0x10) != 0 ? null : postValue);
    }

    // Two instances are equal when they share the same key.
    @Override
    public boolean equals(Object other) {
        return other instanceof ZPlatformUILiveData && Intrinsics.areEqual(key, ((ZPlatformUILiveData) other).key);
    }

    @Override
    public int hashCode() {
        // Agrees with equals: a null key hashes to 0, and Intrinsics.areEqual treats two null keys
        // as equal.
        return key == null ? 0 : key.hashCode();
    }

    @Override
    public String toString() {
        return new StringBuilder("ZPlatformUILiveData(data=").append(data).append(", key=").append(key)
                .append(", recordId=").append(recordId).append(", componentListener=").append(componentListener)
                .append(", postValue=").append(postValue).append(')').toString();
    }
}
