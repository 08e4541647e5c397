/*
 * Coroutine body that JsBridge.onFocusChange launches on the main dispatcher: when the editor
 * reports that it gained focus, it scrolls the enclosing NestedScrollView so the caret's vertical
 * position stays visible. Both values arrive from the script as strings and are parsed here, with
 * fallbacks for text that is missing or does not parse.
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

@DebugMetadata(c="com.zoho.desk.platform.sdk.ui.classic.webview.ZDWebView$ZPWebViewJavaScriptInterface$onFocusChange$1", f="ZDWebView.kt", l={}, m="invokeSuspend")
public final class OnFocusChangeTask extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    @Nullable
    public final String caretY;
    @NotNull
    public final String hasFocus;
    @NotNull
    public final ZDWebView webView;

    // Parameter order differs from the other tasks: the focus flag comes first, then the web view.
    public OnFocusChangeTask(@NotNull String hasFocus, @NotNull ZDWebView zDWebView, @Nullable String caretY, @Nullable Continuation<? super OnFocusChangeTask> completion) {
        super(2, (Continuation) completion);
        this.hasFocus = hasFocus;
        this.webView = zDWebView;
        this.caretY = caretY;
    }

    @NotNull
    @Override
    public final Continuation<Unit> create(Object value, @NotNull Continuation<?> completion) {
        return (Continuation<Unit>) (Continuation) new OnFocusChangeTask(hasFocus, webView, caretY, (Continuation) completion);
    }

    @Nullable
    @Override
    public final Object invoke(CoroutineScope p1, Continuation<? super Unit> completion) {
        return new OnFocusChangeTask(hasFocus, webView, caretY, (Continuation) completion).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(@NotNull Object result) {
        ResultKt.throwOnFailure(result);
        // parseBoolean is true only for "true" in any letter case; "false", "1" or anything else
        // skips scrolling, so losing focus does nothing.
        if (Boolean.parseBoolean(hasFocus)) {
            // toFloatOrNull gives null for text that is not a number, for example "abc".
            Float parsedCaretY = caretY != null ? StringsKt.toFloatOrNull(caretY) : null;
            // A null or unparsable caret falls back to 0.0f; "42.5" scrolls with 42.5f, which
            // scroll turns into pixels and offsets by the view's position in its container.
            ZDWebView.scroll(webView, parsedCaretY != null ? parsedCaretY : 0.0f);
        }
        return Unit.INSTANCE;
    }
}
