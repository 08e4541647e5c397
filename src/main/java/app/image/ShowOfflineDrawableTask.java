package app.image;

import android.graphics.drawable.Drawable;

import i.n_2;
import i.q.d_2;
import i.s.b.p;

import j.a.a0;

/* compiled from: ImageUtils.kt */
@i.q.j.a.e_2(c = "app.image.ImageUtilsKt$loadOfflineImage$3$1$onResourceReady$1", f = "ImageUtils.kt", l = {}, m = "invokeSuspend")
public final class ShowOfflineDrawableTask extends i.q.j.a.i_2 implements p {
    public final Drawable $drawable;
    public a0 scope;
    public final ImageUtilsKt.LoadOfflineCoroutine.OfflineImageRequestListener this$0;

    public ShowOfflineDrawableTask(ImageUtilsKt.LoadOfflineCoroutine.OfflineImageRequestListener listener, Drawable drawable, d_2 completion) {
        super(2, completion);
        this.this$0 = listener;
        this.$drawable = drawable;
    }

    @Override
    public final d_2<n_2> create(Object obj, d_2<?> completion) {
        i.s.c.j_2.g(completion, "completion");
        ShowOfflineDrawableTask showOfflineDrawableTask = new ShowOfflineDrawableTask(this.this$0, this.$drawable, completion);
        showOfflineDrawableTask.scope = (a0) obj;
        return (d_2<n_2>) (d_2) showOfflineDrawableTask;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ShowOfflineDrawableTask) (Object) create(obj, (d_2) obj2)).invokeSuspend(n_2.a);
    }

    // Launched by the offline listener without an isActive check, so it can run after the Activity
    // has finished. It sets the drawable only when it is non-null and calls onSuccess either way.
    @Override
    public final Object invokeSuspend(Object obj) {
        f.c.a.c.t.f_2.V2(obj);
        // 0 is View.VISIBLE.
        this.this$0.this$0.$this_loadOfflineImage.setVisibility(0);
        Drawable drawable = this.$drawable;
        if (drawable != null) {
            this.this$0.this$0.$this_loadOfflineImage.setImageDrawable(drawable);
        }
        this.this$0.this$0.$onSuccess.invoke();
        return n_2.a;
    }
}
