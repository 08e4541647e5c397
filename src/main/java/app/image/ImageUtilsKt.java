package app.image;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;

import f.b.a.m.k.q;
import f.c.a.c.t.f_2;

import i.q.d_2;
import i.q.j.a.i_2;
import i.s.b.p;
import i.s.c.j_2;

import j.a.a0;
import j.a.j0;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.SocketFactory;

import k.e0;
import k.n_2;
import k.u;

import okhttp3.Protocol;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Helpers that load an image into an ImageView on a coroutine, report success or failure through
 * callbacks, and convert dp to pixels.
 */
public final class ImageUtilsKt {
    // HTTP client configuration; nothing built here is kept.
    static {
        new ArrayDeque<>();
        new ArrayDeque<>();
        new ArrayDeque<>();
        // The 5L below pairs with this minute unit, and the two timeouts further down are 2
        // minutes each.
        TimeUnit keepAliveUnit = TimeUnit.MINUTES;
        j_2.f(keepAliveUnit, "timeUnit");
        j_2.f(new k.o0.g.j_2(k.o0.f.d_2.h, 5, 5L, keepAliveUnit), "delegate");
        ArrayList interceptors = new ArrayList<>();
        new ArrayList<>();
        j_2.f(u.a, "$this$asFactory");
        k.c authenticator = k.c.a_4;
        j_2.e(SocketFactory.getDefault(), "SocketFactory.getDefault()");
        e0.b clientCompanion = e0.F;
        List<n_2> connectionSpecs = e0.E;
        e0.b protocolCompanion = e0.F;
        List<Protocol> protocols = e0.D;
        k.h_2 certificatePinner = k.h_2.c;
        TimeUnit firstTimeoutUnit = TimeUnit.MINUTES;
        j_2.f(firstTimeoutUnit, "unit");
        k.o0.c.d("timeout", 2L, firstTimeoutUnit);
        TimeUnit secondTimeoutUnit = TimeUnit.MINUTES;
        j_2.f(secondTimeoutUnit, "unit");
        k.o0.c.d("timeout", 2L, secondTimeoutUnit);
        // Only debug builds add a logging interceptor, at BODY level. Release builds get just the
        // copy interceptor.
        if (BuildConfig.DEBUG) {
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            HttpLoggingInterceptor.Level level = HttpLoggingInterceptor.Level.BODY;
            if (level == null) {
                throw new NullPointerException("level == null. Use Level.NONE instead.");
            }
            interceptor.b = level;
            j_2.f(interceptor, "interceptor");
            interceptors.add(interceptor);
        }
        // The copy interceptor always goes last, after the logging interceptor when one was added.
        RequestCopyInterceptor requestInterceptor = RequestCopyInterceptor.INSTANCE;
        j_2.f(requestInterceptor, "interceptor");
        interceptors.add(requestInterceptor);
    }

    /**
     * True unless the context is null or resolves to an Activity that is finishing or destroyed.
     * Wrappers are unwrapped recursively down to an Activity or a non-wrapper base context.
     */
    public static final boolean isActive(Context context) {
        boolean active = true;
        // This must be checked before ContextWrapper. An Activity is itself a ContextWrapper, so
        // the wrapper branch would unwrap it and never look at its finishing or destroyed state.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                active = false;
            }
            return active;
        } else if (context instanceof ContextWrapper) {
            return isActive(((ContextWrapper) context).getBaseContext());
        } else {
            // Only reached for null or a context that is neither an Activity nor a wrapper. A null
            // base context also ends here and counts as inactive.
            return context != null;
        }
    }

    /**
     * Shows the view, then builds and starts the request on a launched coroutine, so this returns
     * before the image loads. onSuccess runs after the drawable is shown, and onFailed gets the
     * load exception and the isFirstResource flag. If dontResampleImage is true,
     * OriginalSizeTransform is applied before the options.
     */
    public static final void loadImage(final ImageView imageView, Object imageUrl, i.s.b.a<i.n_2> onSuccess, p<? super q, ? super Boolean, i.n_2> onFailed, int placeHolder, String signature, boolean dontResampleImage, f.b.a.q.a<?> options) {
        j_2.g(imageView, "imageView");
        j_2.g(imageUrl, "imageUrl");
        j_2.g(onSuccess, "onSuccess");
        j_2.g(onFailed, "onFailed");
        j_2.g(signature, "signature");
        j_2.g(options, "options");
        // 0 is View.VISIBLE. The view stays visible after a failed load, since the failure path
        // only calls onFailed.
        imageView.setVisibility(0);
        f_2.c2(f_2.a(j0.a()), null, null, new LoadImageCoroutine(imageView, imageUrl, signature, onFailed, onSuccess, placeHolder, dontResampleImage, options, null), 3, null);
    }

    /**
     * Offline variant with no placeholder and no resample choice; the request also gets f(true)
     * before the options. It loads into a future target rather than the view, so the view only
     * changes through ShowOfflineDrawableTask.
     */
    public static final void loadOfflineImage(ImageView imageView, i.s.b.a<i.n_2> onSuccess, p<? super q, ? super Boolean, i.n_2> onFailed, Object photoUrl, String signature, f.b.a.q.a<?> options) {
        j_2.g(imageView, "imageView");
        j_2.g(onSuccess, "onSuccess");
        j_2.g(onFailed, "onFailed");
        j_2.g(photoUrl, "photoUrl");
        j_2.g(signature, "signature");
        j_2.g(options, "options");
        imageView.setVisibility(0);
        f_2.c2(f_2.a(j0.a()), null, null, new LoadOfflineCoroutine(imageView, photoUrl, signature, options, onFailed, onSuccess, null), 3, null);
    }

    /* compiled from: ImageUtils.kt */
    @i.q.j.a.e_2(c = "app.image.ImageUtilsKt$loadOfflineImage$3", f = "ImageUtils.kt", l = {}, m = "invokeSuspend")
    public static final class LoadOfflineCoroutine extends i_2 implements p {
        // State captured from loadOfflineImage. create copies it into a new instance for each
        // launch and stores the scope.
        public final i.s.b.a $onSuccess;
        public final String $signature;
        public final f.b.a.q.a $options;
        public final p $onFailed;
        public final Object $photoUrl;
        public final ImageView $this_loadOfflineImage;
        public a0 scope;

        /* compiled from: ImageUtils.kt */
        public static final class OfflineImageRequestListener implements f.b.a.q.e_2 {
            public final LoadOfflineCoroutine this$0;

            public OfflineImageRequestListener(LoadOfflineCoroutine loadOfflineCoroutine) {
                this.this$0 = loadOfflineCoroutine;
            }

            /**
             * The cast holds because the request is built for Drawable.class. Unlike the online
             * listener there is no isActive check here; the drawable is shown on a newly launched
             * coroutine and true is returned.
             */
            @Override
            public boolean g(Object resource, Object model, f.b.a.q.h.h_2 target, DataSource dataSource, boolean isFirstResource) {
                Drawable drawable = (Drawable) resource;
                f_2.c2(f_2.a(j0.a()), null, null, new ShowOfflineDrawableTask(this, drawable, null), 3, null);
                return true;
            }

            /**
             * Hands the exception and isFirstResource to onFailed on a launched coroutine. Returns
             * false, where the online listener returns true.
             */
            @Override
            public boolean m(q exception, Object model, f.b.a.q.h.h_2 target, boolean isFirstResource) {
                f_2.c2(f_2.a(j0.a()), null, null, new OfflineFailedCoroutine(this, exception, isFirstResource, null), 3, null);
                return false;
            }

            /* compiled from: ImageUtils.kt */
            @i.q.j.a.e_2(c = "app.image.ImageUtilsKt$loadOfflineImage$3$1$onLoadFailed$1", f = "ImageUtils.kt", l = {}, m = "invokeSuspend")
            public static final class OfflineFailedCoroutine extends i_2 implements p {
                public final boolean $arg;
                public final q $exception;
                public final OfflineImageRequestListener this$0;
                public a0 scope;

                @Override
                public final Object invokeSuspend(Object obj) {
                    f_2.V2(obj);
                    this.this$0.this$0.$onFailed.invoke(this.$exception, Boolean.valueOf(this.$arg));
                    return i.n_2.a;
                }

                public OfflineFailedCoroutine(OfflineImageRequestListener listener, q exception, boolean arg, d_2 completion) {
                    super(2, completion);
                    this.this$0 = listener;
                    this.$exception = exception;
                    this.$arg = arg;
                }

                @Override
                public final d_2<i.n_2> create(Object obj, d_2<?> completion) {
                    j_2.g(completion, "completion");
                    OfflineFailedCoroutine offlineFailedCoroutine = new OfflineFailedCoroutine(this.this$0, this.$exception, this.$arg, completion);
                    offlineFailedCoroutine.scope = (a0) obj;
                    return (d_2<i.n_2>) (d_2) offlineFailedCoroutine;
                }

                @Override
                public final Object invoke(Object obj, Object obj2) {
                    return ((OfflineFailedCoroutine) (Object) create(obj, (d_2) obj2)).invokeSuspend(i.n_2.a);
                }
            }
        }

        // Does nothing if the view's context is inactive. Any exception while building or starting
        // the request is swallowed, and then neither onSuccess nor onFailed is called.
        @Override
        public final Object invokeSuspend(Object obj) {
            f_2.V2(obj);
            try {
                if (ImageUtilsKt.isActive(this.$this_loadOfflineImage.getContext())) {
                    f.b.a.h_2 requestManager = f.b.a.c.f(this.$this_loadOfflineImage.getContext());
                    Object photoUrl = this.$photoUrl;
                    f.b.a.g_2 request = new f.b.a.g_2(requestManager.a_4, requestManager, Drawable.class, requestManager.b);
                    request.F = photoUrl;
                    request.I = true;
                    f.b.a.g_2 offlineRequest = ((f.b.a.g_2) ((f.b.a.g_2) request.n(new SignatureKey(this.$signature))).f(true)).a(this.$options);
                    offlineRequest.F(new OfflineImageRequestListener(this));
                    // The same future target serves as target and listener of the request.
                    f.b.a.q.d_2 futureTarget = new f.b.a.q.d_2(Integer.MIN_VALUE, Integer.MIN_VALUE);
                    offlineRequest.D(futureTarget, futureTarget, offlineRequest, f.b.a.s.e_2.b);
                }
            } catch (Exception unused) {
            }
            return i.n_2.a;
        }

        public LoadOfflineCoroutine(ImageView imageView, Object photoUrl, String signature, f.b.a.q.a options, p onFailed, i.s.b.a onSuccess, d_2 completion) {
            super(2, completion);
            this.$this_loadOfflineImage = imageView;
            this.$photoUrl = photoUrl;
            this.$signature = signature;
            this.$options = options;
            this.$onFailed = onFailed;
            this.$onSuccess = onSuccess;
        }

        @Override
        public final d_2<i.n_2> create(Object obj, d_2<?> completion) {
            j_2.g(completion, "completion");
            LoadOfflineCoroutine loadOfflineCoroutine = new LoadOfflineCoroutine(this.$this_loadOfflineImage, this.$photoUrl, this.$signature, this.$options, this.$onFailed, this.$onSuccess, completion);
            loadOfflineCoroutine.scope = (a0) obj;
            return (d_2<i.n_2>) (d_2) loadOfflineCoroutine;
        }

        @Override
        public final Object invoke(Object obj, Object obj2) {
            return ((LoadOfflineCoroutine) (Object) create(obj, (d_2) obj2)).invokeSuspend(i.n_2.a);
        }
    }

    /* compiled from: ImageUtils.kt */
    @i.q.j.a.e_2(c = "app.image.ImageUtilsKt$loadImage$7", f = "ImageUtils.kt", l = {}, m = "invokeSuspend")
    public static final class LoadImageCoroutine extends i_2 implements p {
        public final i.s.b.a $onSuccess;
        public final String $signature;
        public final boolean $dontResampleImage;
        public final f.b.a.q.a $options;
        public final p $onFailed;
        public final int $placeHolder;
        public final Object $imageUrl;
        public final ImageView $this_loadImage$inlined;
        public a0 scope;

        /* compiled from: ImageUtils.kt */
        public static final class ImageRequestListener implements f.b.a.q.e_2 {
            public final LoadImageCoroutine this$0;

            public ImageRequestListener(LoadImageCoroutine loadImageCoroutine) {
                this.this$0 = loadImageCoroutine;
            }

            /**
             * Checks isActive again because the context may have finished while loading. In that
             * case it returns false, and neither the drawable nor onSuccess is applied.
             */
            @Override
            public boolean g(Object resource, Object model, f.b.a.q.h.h_2 target, DataSource dataSource, boolean isFirstResource) {
                Drawable drawable = (Drawable) resource;
                if (!ImageUtilsKt.isActive(this.this$0.$this_loadImage$inlined.getContext())) {
                    return false;
                }
                f_2.c2(f_2.a(j0.a()), null, null, new ShowDrawableTask(this, drawable, null), 3, null);
                return true;
            }

            /**
             * Returns true, unlike the offline listener. The exception and isFirstResource go to
             * onFailed on a launched coroutine.
             */
            @Override
            public boolean m(q exception, Object model, f.b.a.q.h.h_2 target, boolean isFirstResource) {
                f_2.c2(f_2.a(j0.a()), null, null, new FailedCoroutine(this, exception, isFirstResource, null), 3, null);
                return true;
            }

            /* compiled from: ImageUtils.kt */
            @i.q.j.a.e_2(c = "app.image.ImageUtilsKt$loadImage$7$1$onLoadFailed$1", f = "ImageUtils.kt", l = {}, m = "invokeSuspend")
            public static final class FailedCoroutine extends i_2 implements p {
                public final boolean $aBoolean;
                public final q $e;
                public final ImageRequestListener this$0;
                public a0 scope;

                @Override
                public final Object invokeSuspend(Object obj) {
                    f_2.V2(obj);
                    this.this$0.this$0.$onFailed.invoke(this.$e, Boolean.valueOf(this.$aBoolean));
                    return i.n_2.a;
                }

                public FailedCoroutine(ImageRequestListener listener, q exception, boolean aBoolean, d_2 completion) {
                    super(2, completion);
                    this.this$0 = listener;
                    this.$e = exception;
                    this.$aBoolean = aBoolean;
                }

                @Override
                public final d_2<i.n_2> create(Object obj, d_2<?> completion) {
                    j_2.g(completion, "completion");
                    FailedCoroutine failedCoroutine = new FailedCoroutine(this.this$0, this.$e, this.$aBoolean, completion);
                    failedCoroutine.scope = (a0) obj;
                    return (d_2<i.n_2>) (d_2) failedCoroutine;
                }

                @Override
                public final Object invoke(Object obj, Object obj2) {
                    return ((FailedCoroutine) (Object) create(obj, (d_2) obj2)).invokeSuspend(i.n_2.a);
                }
            }
        }

        // Same guard and exception swallowing as the offline load, but here the request goes
        // straight into the view.
        @Override
        public final Object invokeSuspend(Object obj) {
            f_2.V2(obj);
            try {
                if (ImageUtilsKt.isActive(this.$this_loadImage$inlined.getContext())) {
                    f.b.a.h_2 requestManager = f.b.a.c.f(this.$this_loadImage$inlined.getContext());
                    Object imageUrl = this.$imageUrl;
                    f.b.a.g_2 request = new f.b.a.g_2(requestManager.a_4, requestManager, Drawable.class, requestManager.b);
                    request.F = imageUrl;
                    request.I = true;
                    f.b.a.g_2 signedRequest = (f.b.a.g_2) request.n(new SignatureKey(this.$signature));
                    signedRequest.F(new ImageRequestListener(this));
                    Object placeholderRequest = signedRequest.i(this.$placeHolder);
                    // Steps run in this order: signature, listener, placeholder, the optional size
                    // transform, the caller's options, then the view as target.
                    OriginalSizeTransform originalSize = OriginalSizeTransform.INSTANCE;
                    ((f.b.a.g_2) (this.$dontResampleImage ? originalSize.invoke(placeholderRequest) : placeholderRequest)).a(this.$options).E(this.$this_loadImage$inlined);
                }
            } catch (Exception unused) {
            }
            return i.n_2.a;
        }

        public LoadImageCoroutine(ImageView imageView, Object imageUrl, String signature, p onFailed, i.s.b.a onSuccess, int placeHolder, boolean dontResampleImage, f.b.a.q.a options, d_2 completion) {
            super(2, completion);
            this.$this_loadImage$inlined = imageView;
            this.$imageUrl = imageUrl;
            this.$signature = signature;
            this.$onFailed = onFailed;
            this.$onSuccess = onSuccess;
            this.$placeHolder = placeHolder;
            this.$dontResampleImage = dontResampleImage;
            this.$options = options;
        }

        @Override
        public final d_2<i.n_2> create(Object obj, d_2<?> completion) {
            j_2.g(completion, "completion");
            LoadImageCoroutine loadImageCoroutine = new LoadImageCoroutine(this.$this_loadImage$inlined, this.$imageUrl, this.$signature, this.$onFailed, this.$onSuccess, this.$placeHolder, this.$dontResampleImage, this.$options, completion);
            loadImageCoroutine.scope = (a0) obj;
            return (d_2<i.n_2>) (d_2) loadImageCoroutine;
        }

        @Override
        public final Object invoke(Object obj, Object obj2) {
            return ((LoadImageCoroutine) (Object) create(obj, (d_2) obj2)).invokeSuspend(i.n_2.a);
        }
    }

    /**
     * The float cast comes before the division, so fractional densities are kept. densityDpi 240
     * with dp 10 gives 240 / 160 * 10 = 15 px; integer division would give 10.
     */
    public static final float dpToPx(Context $this$dpToPx, float dp) {
        j_2.g($this$dpToPx, "$this$dpToPx");
        Resources resources = $this$dpToPx.getResources();
        j_2.c(resources, "resources");
        // Scales by the display density relative to the 160 dpi baseline.
        return ((float) resources.getDisplayMetrics().densityDpi) / 160 * dp;
    }
}
