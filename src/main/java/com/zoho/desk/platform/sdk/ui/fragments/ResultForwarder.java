/*
 * Re-publishes a result under the same key on this fragment's child fragment manager, so listeners
 * registered there receive it. When removeAfterDelivery is true, the result stored for that key is
 * then cleared, so it is not delivered again.
 */
package com.zoho.desk.platform.sdk.ui.fragments;

import android.os.Bundle;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ResultForwarder extends Lambda<Unit> implements Function2<String, Bundle, Unit> {
    public final BaseScreenFragment $fragment;
    public final boolean $removeAfterDelivery;

    public ResultForwarder(BaseScreenFragment baseScreenFragment, boolean removeAfterDelivery) {
        super(2);
        this.$fragment = baseScreenFragment;
        this.$removeAfterDelivery = removeAfterDelivery;
    }

    @Override
    public Unit invoke(String requestedKey, Bundle resultData) {
        Intrinsics.checkNotNullParameter(requestedKey, "requestedKey");
        Intrinsics.checkNotNullParameter(resultData, "resultData");
        // The result is forwarded before any clearing, so child listeners get it even when removal
        // is requested.
        this.$fragment.getChildFragmentManager().setFragmentResult(requestedKey, resultData);
        if (this.$removeAfterDelivery) {
            // This extension clears the key on the fragment's parent fragment manager, not on the
            // child manager used above.
            androidx.fragment.app.FragmentKt.clearFragmentResult(this.$fragment, requestedKey);
        }
        return Unit.INSTANCE;
    }
}
