/*
 * Final step of a successful cache-only load from loadOfflineImage. OfflineImageRequestListener
 * launches it, and it puts the cached drawable into the view on the main thread and then calls
 * onSuccess. Both the view and the callback come from the listener's this$0 coroutine.
 */
package app.image;

import android.graphics.drawable.Drawable;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

/* compiled from: ImageUtils.kt */
@DebugMetadata(c = "app.image.ImageUtilsKt$loadOfflineImage$3$1$onResourceReady$1", f = "ImageUtils.kt", l = {}, m = "invokeSuspend")
public final class ShowOfflineDrawableTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Drawable $drawable;
    public CoroutineScope scope;
    public final ImageUtilsKt.LoadOfflineCoroutine.OfflineImageRequestListener this$0;

    // Arity two in super matches the scope and the continuation that invoke receives.
    public ShowOfflineDrawableTask(ImageUtilsKt.LoadOfflineCoroutine.OfflineImageRequestListener listener, Drawable drawable, Continuation completion) {
        super(2, completion);
        this.this$0 = listener;
        this.$drawable = drawable;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> completion) {
        Intrinsics.checkParameterIsNotNull(completion, "completion");
        ShowOfflineDrawableTask showOfflineDrawableTask = new ShowOfflineDrawableTask(this.this$0, this.$drawable, completion);
        showOfflineDrawableTask.scope = (CoroutineScope) obj;
        return (Continuation<Unit>) (Continuation) showOfflineDrawableTask;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ShowOfflineDrawableTask) (Object) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    // Sets the view visible even if it was hidden after the load began. It applies the drawable
    // only when it is non-null, and calls onSuccess in either case.
    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        this.this$0.this$0.$this_loadOfflineImage.setVisibility(0);
        Drawable drawable = this.$drawable;
        if (drawable != null) {
            this.this$0.this$0.$this_loadOfflineImage.setImageDrawable(drawable);
        }
        this.this$0.this$0.$onSuccess.invoke();
        return Unit.INSTANCE;
    }
}
