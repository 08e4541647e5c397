/*
 * Coroutine body that JsBridge.onContentChanged launches on the main dispatcher when the editor
 * script reports an edit: it gives the web view focus, then forwards the new content to the
 * WebViewListener if one is set. The create and invoke methods each build a fresh instance holding
 * the same web view and content, and the fields are final, so one task object is never rerun with
 * other data; the body has no suspension point.
 */
package com.zoho.desk.platform.sdk.ui.classic.webview;

import com.zoho.desk.platform.sdk.ui.classic.webview.listener.WebViewListener;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@DebugMetadata(c="com.zoho.desk.platform.sdk.ui.classic.webview.ZDWebView$ZPWebViewJavaScriptInterface$onContentChanged$1", f="ZDWebView.kt", l={}, m="invokeSuspend")
public final class OnContentChangedTask extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    @NotNull
    public final String content;
    @NotNull
    public final ZDWebView webView;

    public OnContentChangedTask(@NotNull ZDWebView webView_, @NotNull String content, @Nullable Continuation<? super OnContentChangedTask> completion) {
        // Arity 2 matches Function2 (scope plus continuation); completion is resumed when the body
        // returns.
        super(2, (Continuation) completion);
        this.webView = webView_;
        this.content = content;
    }

    @NotNull
    @Override
    public final Continuation<Unit> create(Object value, @NotNull Continuation<?> completion) {
        // The value argument is ignored: the copy carries only the captured web view and content.
        return (Continuation<Unit>) (Continuation) new OnContentChangedTask(webView, content, (Continuation) completion);
    }

    @Nullable
    @Override
    public final Object invoke(CoroutineScope p1, Continuation<? super Unit> completion) {
        // Runs the body at once on a new instance rather than on this one.
        return new OnContentChangedTask(webView, content, (Continuation) completion).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(@NotNull Object result) {
        // Rethrows if resumed with a failure, before any view is touched.
        ResultKt.throwOnFailure(result);
        // Focus is requested before the listener runs, so the listener sees a focused editor.
        this.webView.requestFocus();
        WebViewListener listener = this.webView.getWebViewListener$ui_builder_sdk_release();
        // With no listener set, the change is dropped.
        if (listener != null) {
            listener.onContentChanged(content);
        }
        return Unit.INSTANCE;
    }
}
