/*
 * Coroutine body that JsBridge.onKeyUp launches on the main dispatcher after each key release in
 * the editor: it parses the caret's vertical position and asks ZDWebView.scroll to keep it visible
 * inside the enclosing NestedScrollView. Unlike the focus task it scrolls without any condition.
 */
package com.zoho.desk.platform.sdk.ui.classic.webview;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;

import kotlinx.coroutines.CoroutineScope;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@DebugMetadata(c="com.zoho.desk.platform.sdk.ui.classic.webview.ZDWebView$ZPWebViewJavaScriptInterface$onKeyUp$1", f="ZDWebView.kt", l={}, m="invokeSuspend")
public final class OnKeyUpTask extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    @Nullable
    public final String caretY;
    @NotNull
    public final ZDWebView webView;

    // caretY may be null when the script sends no caret position.
    public OnKeyUpTask(@NotNull ZDWebView zDWebView, @Nullable String caretY, @Nullable Continuation<? super OnKeyUpTask> completion) {
        super(2, (Continuation) completion);
        this.webView = zDWebView;
        this.caretY = caretY;
    }

    @NotNull
    @Override
    public final Continuation<Unit> create(Object value, @NotNull Continuation<?> completion) {
        // The value argument is ignored; the copy keeps the same web view and caret text.
        return (Continuation<Unit>) (Continuation) new OnKeyUpTask(webView, caretY, (Continuation) completion);
    }

    @Nullable
    @Override
    public final Object invoke(CoroutineScope p1, Continuation<? super Unit> completion) {
        return new OnKeyUpTask(webView, caretY, (Continuation) completion).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(@NotNull Object result) {
        ResultKt.throwOnFailure(result);
        // Gives null both for a null caretY and for text such as "abc" that is not a number.
        Float parsedCaretY = caretY != null ? StringsKt.toFloatOrNull(caretY) : null;
        // Falls back to 0.0f, so a missing caret scrolls toward the web view's own top edge within
        // its container.
        ZDWebView.scroll(webView, parsedCaretY != null ? parsedCaretY : 0.0f);
        return Unit.INSTANCE;
    }
}
