/*
 * Adds a request key to the fragment's fragmentResultKeys only when it is not already present, so
 * repeated registrations of one key leave a single entry.
 */
package com.zoho.desk.platform.sdk.ui.fragments;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class RequestKeyRegistrar extends Lambda<Unit> implements Function1<String, Unit> {
    public final BaseScreenFragment $fragment;

    public RequestKeyRegistrar(BaseScreenFragment baseScreenFragment) {
        super(1);
        this.$fragment = baseScreenFragment;
    }

    @Override
    public Unit invoke(String str) {
        Intrinsics.checkNotNullParameter(str, "requestKey");
        // The contains check keeps the collection free of duplicates.
        if (!this.$fragment.fragmentResultKeys.contains(str)) {
            this.$fragment.fragmentResultKeys.add(str);
        }
        return Unit.INSTANCE;
    }
}
