/*
 * Coroutine body that JsBridge.onContentLoaded hands to runWithDelay with a delay value of 150,
 * from a scope on the IO dispatcher; when it runs it tells the WebViewListener that the editor
 * content has loaded. It carries only the web view, and unlike the content-changed task it neither
 * requests focus nor passes data.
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

@DebugMetadata(c="com.zoho.desk.platform.sdk.ui.classic.webview.ZDWebView$ZPWebViewJavaScriptInterface$onContentLoaded$1", f="ZDWebView.kt", l={}, m="invokeSuspend")
public final class OnContentLoadedTask extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    @NotNull
    public final ZDWebView webView;

    public OnContentLoadedTask(@NotNull ZDWebView webView_, @Nullable Continuation<? super OnContentLoadedTask> completion) {
        // Arity 2 matches Function2; completion is resumed when the body returns.
        super(2, (Continuation) completion);
        this.webView = webView_;
    }

    @NotNull
    @Override
    public final Continuation<Unit> create(Object value, @NotNull Continuation<?> completion) {
        // The value argument is ignored; only the web view is copied over.
        return (Continuation<Unit>) (Continuation) new OnContentLoadedTask(webView, (Continuation) completion);
    }

    @Nullable
    @Override
    public final Object invoke(CoroutineScope p1, Continuation<? super Unit> completion) {
        return new OnContentLoadedTask(webView, (Continuation) completion).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(@NotNull Object result) {
        // Rethrows if resumed with a failure, so the listener is not called in that case.
        ResultKt.throwOnFailure(result);
        WebViewListener listener = this.webView.getWebViewListener$ui_builder_sdk_release();
        // No listener means the event is lost; it is not replayed when one is set later.
        if (listener != null) {
            listener.onContentLoaded();
        }
        return Unit.INSTANCE;
    }
}
