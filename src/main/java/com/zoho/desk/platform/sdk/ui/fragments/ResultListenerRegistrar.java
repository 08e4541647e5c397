/*
 * For each request key it receives, registers the key with the fragment's view model, calls
 * propagateBackEnabled with false, and installs a result listener on the captured fragment
 * manager. Results then reach deliverResult, which hands the key and bundle to the view model's
 * onResultData. Because the listener is tied to the captured lifecycle owner, results wait until
 * that owner is started and the listener is removed when the owner is destroyed.
 */
package com.zoho.desk.platform.sdk.ui.fragments;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;

import com.zoho.desk.platform.sdk.ui.viewmodel.BaseUiViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ResultListenerRegistrar extends Lambda<Unit> implements Function1<String, Unit> {
    public final BaseScreenFragment $fragment;
    public final FragmentManager $fragmentManager;
    public final LifecycleOwner $lifecycleOwner;

    public ResultListenerRegistrar(BaseScreenFragment baseScreenFragment, FragmentManager fragmentManager, LifecycleOwner lifecycleOwner) {
        super(1);
        this.$fragment = baseScreenFragment;
        this.$fragmentManager = fragmentManager;
        this.$lifecycleOwner = lifecycleOwner;
    }

    /**
     * Reads baseViewModel at delivery time, not at registration, so a view model set later still
     * gets results; when it is null, the result is dropped.
     */
    public static final void deliverResult(BaseScreenFragment baseScreenFragment, String key, Bundle result) {
        Intrinsics.checkNotNullParameter(baseScreenFragment, "this$0");
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(result, "result");
        BaseUiViewModel baseViewModel = baseScreenFragment.baseViewModel;
        if (baseViewModel != null) {
            baseViewModel.onResultData(key, result);
        }
    }

    @Override
    public Unit invoke(String requestKey) {
        Intrinsics.checkNotNullParameter(requestKey, "requestKey");
        BaseUiViewModel baseViewModel = this.$fragment.baseViewModel;
        if (baseViewModel != null) {
            baseViewModel.addRequestKey(requestKey);
        }
        this.$fragment.propagateBackEnabled(requestKey, false);
        BaseScreenFragment fragment = this.$fragment;
        // setFragmentResultListener replaces any earlier listener for the same key on this
        // manager, so registering a key twice leaves one listener.
        this.$fragmentManager.setFragmentResultListener(requestKey, this.$lifecycleOwner,
                (key, result) -> deliverResult(fragment, key, result));
        return Unit.INSTANCE;
    }
}
