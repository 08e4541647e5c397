/*
 * Filters fragment results by request key: a result whose key equals the stored child request key
 * goes to BaseScreenFragment.notifyResultData with its bundle, and any other key is ignored.
 */
package com.zoho.desk.platform.sdk.ui.fragments;

import android.os.Bundle;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ChildRequestResultHandler extends Lambda<Unit> implements Function2<String, Bundle, Unit> {
    public final String $childFragmentRequestKey;
    public final BaseScreenFragment $fragment;

    public ChildRequestResultHandler(String childFragmentRequestKey, BaseScreenFragment baseScreenFragment) {
        super(2);
        this.$childFragmentRequestKey = childFragmentRequestKey;
        this.$fragment = baseScreenFragment;
    }

    @Override
    public Unit invoke(String requestKey, Bundle bundle) {
        Intrinsics.checkNotNullParameter(requestKey, "requestKey");
        Intrinsics.checkNotNullParameter(bundle, "bundle");
        // areEqual compares with equals and tolerates a null stored key, in which case no non-null
        // requestKey matches.
        if (Intrinsics.areEqual(requestKey, this.$childFragmentRequestKey)) {
            BaseScreenFragment.notifyResultData(this.$fragment, this.$childFragmentRequestKey, bundle);
        }
        return Unit.INSTANCE;
    }
}
