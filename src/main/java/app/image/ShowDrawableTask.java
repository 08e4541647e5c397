package app.image;

import android.graphics.drawable.Drawable;

import i.n_2;
import i.q.d_2;
import i.s.b.p;

import j.a.a0;

/* compiled from: ImageUtils.kt */
@i.q.j.a.e_2(c = "app.image.ImageUtilsKt$loadImage$7$1$onResourceReady$1", f = "ImageUtils.kt", l = {}, m = "invokeSuspend")
public final class ShowDrawableTask extends i.q.j.a.i_2 implements p {
    public final Drawable $drawable;
    public a0 scope;
    public final ImageUtilsKt.LoadImageCoroutine.ImageRequestListener this$0;

    public ShowDrawableTask(ImageUtilsKt.LoadImageCoroutine.ImageRequestListener listener, Drawable drawable, d_2 completion) {
        super(2, completion);
        this.this$0 = listener;
        this.$drawable = drawable;
    }

    @Override
    public final d_2<n_2> create(Object obj, d_2<?> completion) {
        i.s.c.j_2.g(completion, "completion");
        ShowDrawableTask showDrawableTask = new ShowDrawableTask(this.this$0, this.$drawable, completion);
        showDrawableTask.scope = (a0) obj;
        return (d_2<n_2>) (d_2) showDrawableTask;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ShowDrawableTask) (Object) create(obj, (d_2) obj2)).invokeSuspend(n_2.a);
    }

    // Runs after the online listener accepts a resource. It shows the view and sets the drawable
    // only when it is non-null. onSuccess is called even when the drawable was null.
    @Override
    public final Object invokeSuspend(Object obj) {
        f.c.a.c.t.f_2.V2(obj);
        // 0 is View.VISIBLE.
        this.this$0.this$0.$this_loadImage$inlined.setVisibility(0);
        Drawable drawable = this.$drawable;
        if (drawable != null) {
            this.this$0.this$0.$this_loadImage$inlined.setImageDrawable(drawable);
        }
        this.this$0.this$0.$onSuccess.invoke();
        return n_2.a;
    }
}
