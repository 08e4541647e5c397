/*
 * A one-argument function that receives a Pair of a request key and a Bundle and passes both to
 * setFragmentResult on the screen fragment it was built with, returning Unit.
 */
package com.zoho.desk.platform.sdk.ui.fragments;

import android.os.Bundle;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class FragmentResultCallback extends Lambda implements Function1 {
    public final BaseScreenFragment screenFragment;

    public FragmentResultCallback(BaseScreenFragment baseScreenFragment) {
        super(1);
        this.screenFragment = baseScreenFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        Pair it = (Pair) obj;
        this.screenFragment.setFragmentResult((String) it.getFirst(), (Bundle) it.getSecond());
        return Unit.INSTANCE;
    }
}
