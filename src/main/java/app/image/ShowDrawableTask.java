/*
 * Final step of a successful loadImage. ImageRequestListener launches this main-thread coroutine,
 * which shows the loaded drawable in the view and then tells the caller. It reaches the view and
 * onSuccess through the listener's this$0 coroutine, so it keeps no copies of them.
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
@DebugMetadata(c = "app.image.ImageUtilsKt$loadImage$7$1$onResourceReady$1", f = "ImageUtils.kt", l = {}, m = "invokeSuspend")
public final class ShowDrawableTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Drawable $drawable;
    public CoroutineScope scope;
    public final ImageUtilsKt.LoadImageCoroutine.ImageRequestListener this$0;

    public ShowDrawableTask(ImageUtilsKt.LoadImageCoroutine.ImageRequestListener listener, Drawable drawable, Continuation completion) {
        super(2, completion);
        this.this$0 = listener;
        this.$drawable = drawable;
    }

    // Creates a copy bound to a new completion and keeps the same listener and drawable.
    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> completion) {
        Intrinsics.checkParameterIsNotNull(completion, "completion");
        ShowDrawableTask showDrawableTask = new ShowDrawableTask(this.this$0, this.$drawable, completion);
        showDrawableTask.scope = (CoroutineScope) obj;
        return (Continuation<Unit>) (Continuation) showDrawableTask;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ShowDrawableTask) (Object) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    // The view is made visible again (0 is View.VISIBLE) before the drawable is set. A null
    // drawable leaves the current image in place, but onSuccess is still called.
    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        this.this$0.this$0.$this_loadImage$inlined.setVisibility(0);
        Drawable drawable = this.$drawable;
        if (drawable != null) {
            this.this$0.this$0.$this_loadImage$inlined.setImageDrawable(drawable);
        }
        this.this$0.this$0.$onSuccess.invoke();
        return Unit.INSTANCE;
    }
}
