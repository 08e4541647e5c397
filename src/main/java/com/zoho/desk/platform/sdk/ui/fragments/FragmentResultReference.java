/*
 * A two-argument function object bound to a BaseScreenFragment that forwards each key and bundle
 * pair to BaseScreenFragment.notifyResultData for that fragment.
 */
package com.zoho.desk.platform.sdk.ui.fragments;

import android.os.Bundle;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

public final class FragmentResultReference extends FunctionReferenceImpl implements Function2 {
    public FragmentResultReference(BaseScreenFragment baseScreenFragment) {
        // The fragment passed here becomes the receiver that invoke casts back; the name and
        // signature strings only describe the reference.
        super(2, baseScreenFragment, BaseScreenFragment.class, "onFragmentResult", "onFragmentResult(Ljava/lang/String;Landroid/os/Bundle;)V", 0);
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        String str = (String) p0;
        Bundle bundle = (Bundle) p1;
        // Only the key is null-checked; the bundle is passed on as given.
        Intrinsics.checkNotNullParameter(str, "p0");
        BaseScreenFragment.notifyResultData((BaseScreenFragment) this.receiver, str, bundle);
        return Unit.INSTANCE;
    }
}
