/*
 * A zero-argument function that returns the fragment it was built with, for use wherever a
 * Function0 supplying a fragment or a ViewModelStoreOwner is expected.
 */
package com.zoho.desk.platform.sdk.util;

import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class FragmentProducer extends Lambda implements Function0 {
    public final Fragment fragment;

    public FragmentProducer(Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public Object invoke() {
        return this.fragment;
    }
}
