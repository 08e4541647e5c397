/*
 * Coroutine body that finishes a saved scroll restore. It scrolls the captured KeyboardScrollView
 * to the saved vertical offset, detaches the captured global layout listener, and makes the view
 * visible again if it was left invisible. create and invoke each build a fresh instance from the
 * same four captured values, and invokeSuspend runs the whole body in one step with no suspension
 * point.
 */
package com.zoho.desk.platform.sdk.ui.classic.screens;

import android.view.ViewTreeObserver;

import com.zoho.desk.platform.sdk.ui.classic.customviews.KeyboardScrollView;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.zoho.desk.platform.sdk.ui.classic.screens.ZPlatformDetailKt$restoreSavedScrollPosition$1$1$onGlobalLayout$1", f = "ZPlatformDetail.kt", l = {}, m = "invokeSuspend")
/* compiled from: ZPlatformDetail.kt */
public final class ScrollRestoreContinuation extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final KeyboardScrollView $scrollView;
    public final int $scrollY;
    public final ViewTreeObserver $observer;
    public final RestoreScrollListener $listener;

    public ScrollRestoreContinuation(KeyboardScrollView keyboardScrollView, int i, ViewTreeObserver viewTreeObserver, RestoreScrollListener restoreScrollListener, Continuation<? super ScrollRestoreContinuation> continuation) {
        super(2, (Continuation) continuation);
        this.$scrollView = keyboardScrollView;
        this.$scrollY = i;
        this.$observer = viewTreeObserver;
        this.$listener = restoreScrollListener;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new ScrollRestoreContinuation(this.$scrollView, this.$scrollY, this.$observer, this.$listener, (Continuation) continuation);
    }

    public final Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        return new ScrollRestoreContinuation(this.$scrollView, this.$scrollY, this.$observer, this.$listener, (Continuation) continuation).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A resume that carries a failure rethrows it here, before any view is touched.
        ResultKt.throwOnFailure(obj);
        this.$scrollView.scrollTo(0, this.$scrollY);
        // Calling a ViewTreeObserver that is no longer alive throws IllegalStateException, so
        // removal is skipped in that case; otherwise, removing the listener stops it from firing
        // on later layout passes.
        if (this.$observer.isAlive()) {
            this.$observer.removeOnGlobalLayoutListener(this.$listener);
        }
        // Only INVISIBLE (4) is turned back to VISIBLE (0); a GONE view stays hidden.
        if (this.$scrollView.getVisibility() == 4) {
            this.$scrollView.setVisibility(0);
        }
        return Unit.INSTANCE;
    }
}
