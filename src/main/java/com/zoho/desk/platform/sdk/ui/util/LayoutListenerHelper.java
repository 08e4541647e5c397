/*
 * Attaches global-layout callbacks to a ViewTreeObserver and hands back a function that detaches
 * them again.
 */
package com.zoho.desk.platform.sdk.ui.util;

import android.view.ViewTreeObserver;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class LayoutListenerHelper {

    public static final LayoutListenerHelper instance = new LayoutListenerHelper();

    public static final void runCallback(Function0 callback) {
        callback.invoke();
    }

    // Registers the callback for global layout changes; the returned function unregisters it
    public final Function0<Unit> addLayoutListener(ViewTreeObserver viewTreeObserver, Function0<Unit> callback) {
        // The lambda wraps the callback so that the same listener object can be removed later by
        // LayoutListenerRemover.
        ViewTreeObserver.OnGlobalLayoutListener listener = () -> runCallback(callback);
        viewTreeObserver.addOnGlobalLayoutListener(listener);
        return new LayoutListenerRemover(viewTreeObserver, listener);
    }

}
