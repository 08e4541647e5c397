/*
 * Predicate that reports whether a native action's key equals the key captured at construction. It
 * uses null-safe equality, so two null keys match. As a one-argument Kotlin function, it can be
 * passed wherever a Function1 over ZPNativeAction is expected.
 */
package com.zoho.desk.platform.sdk.navigation;

import com.zoho.desk.platform.proto.ZPlatformUIProto;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class NativeActionKeyMatcher extends Lambda<Boolean>
        implements Function1<ZPlatformUIProto.ZPNativeAction, Boolean> {
    public final String key;

    public NativeActionKeyMatcher(String key) {
        super(1);
        this.key = key;
    }

    @Override
    public Boolean invoke(ZPlatformUIProto.ZPNativeAction nativeAction) {
        return Intrinsics.areEqual(nativeAction.getNativeActionKey(), key);
    }
}
