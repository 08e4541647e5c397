/*
 * A one-argument function that receives a Pair of a request key and a Bundle and passes it up one
 * level: when this screen's direct parent fragment is itself a BaseScreenFragment,
 * notifyResultData is called on that parent with the key and bundle, and otherwise the result is
 * dropped. It returns Unit in both cases.
 */
package com.zoho.desk.platform.sdk.ui.fragments;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ParentResultForwarder extends Lambda implements Function1 {
    public final BaseScreenFragment screenFragment;

    public ParentResultForwarder(BaseScreenFragment baseScreenFragment) {
        super(1);
        this.screenFragment = baseScreenFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        Pair it = (Pair) obj;
        // Only the direct parent is checked here; a screen nested under a plain Fragment loses the
        // result.
        Fragment parentFragment = this.screenFragment.getParentFragment();
        BaseScreenFragment parentScreen;
        if (parentFragment instanceof BaseScreenFragment) {
            parentScreen = (BaseScreenFragment) parentFragment;
        } else {
            parentScreen = null;
        }
        // Forward the result to the enclosing screen, if there is one
        if (parentScreen != null) {
            BaseScreenFragment.notifyResultData(parentScreen, (String) it.getFirst(), (Bundle) it.getSecond());
        }
        return Unit.INSTANCE;
    }
}
