/*
 * Defers a scroll restore until a layout pass has happened. onGlobalLayout starts a
 * main-dispatcher coroutine whose body, ScrollRestoreContinuation, receives the scroll view, the
 * target offset, the observer and this listener.
 */
package com.zoho.desk.platform.sdk.ui.classic.screens;

import android.view.ViewTreeObserver;

import com.zoho.desk.platform.sdk.ui.classic.customviews.KeyboardScrollView;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

/**
 * On the next layout, restores the saved scroll position on the main thread; ScrollRestoreContinuation
 * then removes this listener from the observer.
 */
public final class RestoreScrollListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final KeyboardScrollView scrollView;
    public final int scrollY;
    public final ViewTreeObserver observer;

    public RestoreScrollListener(KeyboardScrollView scrollView, int scrollY, ViewTreeObserver observer) {
        this.scrollView = scrollView;
        this.scrollY = scrollY;
        this.observer = observer;
    }

    @Override
    public void onGlobalLayout() {
        // Each layout pass that reaches this listener launches one coroutine in a new scope not
        // tied to any lifecycle, with the default start mode.
        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE,
                CoroutineStart.DEFAULT, new ScrollRestoreContinuation(scrollView, scrollY, observer, this, null));
    }
}
