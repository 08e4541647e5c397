/*
 * Function returned by LayoutListenerHelper.addLayoutListener; invoking it removes the stored
 * global-layout listener from the stored observer and returns Unit.
 */
package com.zoho.desk.platform.sdk.ui.util;

import android.view.ViewTreeObserver;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class LayoutListenerRemover extends Lambda implements Function0 {

    public final ViewTreeObserver observer;
    public final ViewTreeObserver.OnGlobalLayoutListener listener;

    public LayoutListenerRemover(ViewTreeObserver viewTreeObserver, ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener) {
        super(0);
        this.observer = viewTreeObserver;
        this.listener = onGlobalLayoutListener;
    }

    @Override
    public Object invoke() {
        ViewTreeObserver viewTreeObserver = this.observer;
        // A ViewTreeObserver that is no longer alive throws on removal, so the listener is removed
        // only while the observer is alive; otherwise the call does nothing.
        if (!viewTreeObserver.isAlive()) {
            viewTreeObserver = null;
        }
        if (viewTreeObserver != null) {
            viewTreeObserver.removeOnGlobalLayoutListener(this.listener);
        }
        return Unit.INSTANCE;
    }

}
