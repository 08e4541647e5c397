/*
 * A no-argument function object bound to a BaseScreenFragment; each call returns what
 * BaseScreenFragment.collectBundleData builds for that fragment at that moment, so the data is
 * gathered lazily.
 */
package com.zoho.desk.platform.sdk.ui.fragments;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class PassDataFunction extends FunctionReferenceImpl implements Function0 {
    public PassDataFunction(BaseScreenFragment baseScreenFragment) {
        super(0, baseScreenFragment, BaseScreenFragment.class, "passData", "passData()Landroid/os/Bundle;", 0);
    }

    @Override
    public final Object invoke() {
        return BaseScreenFragment.collectBundleData((BaseScreenFragment) this.receiver);
    }
}
