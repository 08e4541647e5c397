/*
 * A suspendable block, run after a navigation animation ends, that marks the fragment as no longer
 * animating and then starts its view model's state setup. NavAnimatorListener builds one with a
 * null completion and hands it to runOnMainCoroutineScope. From there, create and invoke build a
 * fresh copy bound to the same fragment, and invokeSuspend runs the body once with no suspension
 * points.
 */
package com.zoho.desk.platform.sdk.ui.classic;

import android.os.Bundle;

import com.zoho.desk.platform.sdk.ui.fragments.BaseScreenFragment;
import com.zoho.desk.platform.sdk.ui.viewmodel.BaseUiViewModel;
import com.zoho.desk.platform.sdk.ui.viewmodel.UiStateCallback;
import com.zoho.desk.platform.sdk.ui.viewmodel.UnrecognizedStateCallback;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.zoho.desk.platform.sdk.ui.classic.ZPlatformAnimationUtilKt$setNavAnimation$animator$1$1$onAnimationEnd$1", f = "ZPlatformAnimationUtil.kt", l = {}, m = "invokeSuspend")
public final class AnimationEndCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final BaseScreenFragment $fragment;

    public AnimationEndCoroutine(BaseScreenFragment baseScreenFragment, Continuation<? super AnimationEndCoroutine> completion) {
        super(2, (Continuation) completion);
        this.$fragment = baseScreenFragment;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> completion) {
        // The first argument is ignored; only the fragment and the new completion carry over to
        // the copy.
        return (Continuation<Unit>) (Continuation) new AnimationEndCoroutine(this.$fragment, (Continuation) completion);
    }

    @Override
    public Object invoke(Object obj, Object completion) {
        return ((AnimationEndCoroutine) (Object) create(obj, (Continuation<?>) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the resumed value is a failed result, so the body below only runs on
        // success.
        kotlin.ResultKt.throwOnFailure(obj);
        Bundle arguments2 = this.$fragment.getArguments();
        if (arguments2 != null) {
            // The flag is written to getArguments(), while initState below reads the separate
            // fragmentArguments field; a null arguments bundle skips the write.
            arguments2.putBoolean("Z_PLATFORM_IS_ANIMATED", false);
        }
        BaseScreenFragment baseScreenFragment = this.$fragment;
        BaseUiViewModel baseUiViewModel = baseScreenFragment.baseViewModel;
        if (baseUiViewModel != null) {
            Bundle bundle = baseScreenFragment.fragmentArguments;
            // Without fragmentArguments, initState still receives an empty Bundle rather than
            // null.
            if (bundle == null) {
                bundle = new Bundle();
            }
            UnrecognizedStateCallback unrecognizedStateCallback = new UnrecognizedStateCallback(baseUiViewModel);
            baseUiViewModel.initState(bundle, unrecognizedStateCallback, new UiStateCallback(baseUiViewModel));
        }
        return Unit.INSTANCE;
    }
}
