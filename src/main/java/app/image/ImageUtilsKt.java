/*
 * Loads images into an ImageView with Glide, either normally or from the cache only, and reports
 * the outcome through caller callbacks. loadImage and loadOfflineImage make the view visible and
 * launch a coroutine on the main dispatcher. That coroutine checks isActive on the view's context
 * and only then builds and starts a Glide request keyed by a signature string. The request's
 * listener gets Glide's result and launches one more main-thread coroutine, which either shows the
 * drawable and calls onSuccess or calls onFailed with the GlideException and the first-resource
 * flag. dpToPx stands apart and converts density-independent units to pixels.
 */
package app.image;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;

import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.ObjectKey;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlin.coroutines.EmptyCoroutineContext;


public final class ImageUtilsKt {
    /**
     * Decides whether a context may still back a Glide load. Activity is tested before
     * ContextWrapper because an Activity is itself a ContextWrapper; a finishing or destroyed
     * Activity gives false. Other wrappers are unwrapped through getBaseContext until an Activity
     * or a non-wrapper is reached, and a non-wrapper counts as active whenever it is non-null. For
     * example, a wrapper around a destroyed Activity yields false, and a null context yields false
     * in the last branch.
     */
    public static final boolean isActive(Context context) {
        boolean active = true;
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                active = false;
            }
            return active;
        } else if (context instanceof ContextWrapper) {
            return isActive(((ContextWrapper) context).getBaseContext());
        } else {
            return context != null;
        }
    }

    /**
     * Makes the view visible at once, then queues LoadImageCoroutine on a fresh main-dispatcher
     * scope, so the request is built on the main thread after this call returns. Nothing is
     * returned; the outcome arrives only through onSuccess or onFailed. placeHolder goes to Glide
     * as a resource id, and dontResampleImage decides whether OriginalSizeTransform is applied.
     */
    public static final void loadImage(final ImageView imageView, Object imageUrl, Function0<Unit> onSuccess, Function2<? super GlideException, ? super Boolean, Unit> onFailed, int placeHolder, String signature, boolean dontResampleImage, BaseRequestOptions<?> options) {
        Intrinsics.checkParameterIsNotNull(imageView, "imageView");
        Intrinsics.checkParameterIsNotNull(imageUrl, "imageUrl");
        Intrinsics.checkParameterIsNotNull(onSuccess, "onSuccess");
        Intrinsics.checkParameterIsNotNull(onFailed, "onFailed");
        Intrinsics.checkParameterIsNotNull(signature, "signature");
        Intrinsics.checkParameterIsNotNull(options, "options");
        // 0 is View.VISIBLE, so a view hidden earlier is shown before any result arrives.
        imageView.setVisibility(0);
        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LoadImageCoroutine(imageView, imageUrl, signature, onFailed, onSuccess, placeHolder, dontResampleImage, options, null));
    }

    /**
     * Offline variant with no placeholder and no resample choice; the request also gets onlyRetrieveFromCache(true)
     * before the options. It loads into a future target rather than the view, so the view only
     * changes through ShowOfflineDrawableTask.
     */
    public static final void loadOfflineImage(ImageView imageView, Function0<Unit> onSuccess, Function2<? super GlideException, ? super Boolean, Unit> onFailed, Object photoUrl, String signature, BaseRequestOptions<?> options) {
        Intrinsics.checkParameterIsNotNull(imageView, "imageView");
        Intrinsics.checkParameterIsNotNull(onSuccess, "onSuccess");
        Intrinsics.checkParameterIsNotNull(onFailed, "onFailed");
        Intrinsics.checkParameterIsNotNull(photoUrl, "photoUrl");
        Intrinsics.checkParameterIsNotNull(signature, "signature");
        Intrinsics.checkParameterIsNotNull(options, "options");
        // Same visibility and launch pattern as loadImage, but LoadOfflineCoroutine takes its
        // captured values in a different order from this method's parameters.
        imageView.setVisibility(0);
        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LoadOfflineCoroutine(imageView, photoUrl, signature, options, onFailed, onSuccess, null));
    }

    /* compiled from: ImageUtils.kt */
    @DebugMetadata(c = "app.image.ImageUtilsKt$loadOfflineImage$3", f = "ImageUtils.kt", l = {}, m = "invokeSuspend")
    public static final class LoadOfflineCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
        // Captured arguments of loadOfflineImage; create copies them into each new instance.
        public final Function0 $onSuccess;
        public final String $signature;
        public final BaseRequestOptions<?> $options;
        public final Function2 $onFailed;
        public final Object $photoUrl;
        public final ImageView $this_loadOfflineImage;
        public CoroutineScope scope;

        /* compiled from: ImageUtils.kt */
        public static final class OfflineImageRequestListener implements RequestListener<Drawable> {
            public final LoadOfflineCoroutine this$0;

            /**
             * Keeps the coroutine so the callbacks can reach the captured view and caller
             * callbacks through this$0.
             */
            public OfflineImageRequestListener(LoadOfflineCoroutine loadOfflineCoroutine) {
                this.this$0 = loadOfflineCoroutine;
            }

            /**
             * Hands the drawable to ShowOfflineDrawableTask on the main dispatcher. Returning true
             * tells Glide the result is handled, so the target's own onResourceReady is not
             * called. Unlike the online listener, it does not test isActive here.
             */
            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                Drawable drawable = resource;
                BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ShowOfflineDrawableTask(this, drawable, null));
                return true;
            }

            /**
             * A cache miss under onlyRetrieveFromCache(true) ends up here. The failure goes to
             * OfflineFailedCoroutine, and returning false lets Glide still pass it on to the
             * future target.
             */
            @Override
            public boolean onLoadFailed(GlideException exception, Object model, Target<Drawable> target, boolean isFirstResource) {
                BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new OfflineFailedCoroutine(this, exception, isFirstResource, null));
                return false;
            }

            /* compiled from: ImageUtils.kt */
            @DebugMetadata(c = "app.image.ImageUtilsKt$loadOfflineImage$3$1$onLoadFailed$1", f = "ImageUtils.kt", l = {}, m = "invokeSuspend")
            public static final class OfflineFailedCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
                // $arg holds Glide's isFirstResource flag; $exception can be null, as Glide
                // permits, and is passed on unchanged.
                public final boolean $arg;
                public final GlideException $exception;
                public final OfflineImageRequestListener this$0;
                public CoroutineScope scope;

                // Runs on the main thread and calls the caller's onFailed with the exception and
                // the flag boxed as a Boolean.
                @Override
                public final Object invokeSuspend(Object obj) {
                    ResultKt.throwOnFailure(obj);
                    this.this$0.this$0.$onFailed.invoke(this.$exception, Boolean.valueOf(this.$arg));
                    return Unit.INSTANCE;
                }

                public OfflineFailedCoroutine(OfflineImageRequestListener listener, GlideException exception, boolean arg, Continuation completion) {
                    super(2, completion);
                    this.this$0 = listener;
                    this.$exception = exception;
                    this.$arg = arg;
                }

                // Builds a fresh instance bound to the given completion, copies the captured
                // values and stores the receiver scope. The coroutine machinery calls this before
                // it runs the body.
                @Override
                public final Continuation<Unit> create(Object obj, Continuation<?> completion) {
                    Intrinsics.checkParameterIsNotNull(completion, "completion");
                    OfflineFailedCoroutine offlineFailedCoroutine = new OfflineFailedCoroutine(this.this$0, this.$exception, this.$arg, completion);
                    offlineFailedCoroutine.scope = (CoroutineScope) obj;
                    return (Continuation<Unit>) (Continuation) offlineFailedCoroutine;
                }

                // Entry point used by launch: it calls create, then runs the body once with Unit
                // as the resume value.
                @Override
                public final Object invoke(Object obj, Object obj2) {
                    return ((OfflineFailedCoroutine) (Object) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
                }
            }
        }

        // Starts the cache-only request only while the view's context is active; otherwise it
        // returns without calling either callback. Any exception while building or submitting the
        // request is caught and dropped, which also leaves both callbacks uncalled.
        @Override
        public final Object invokeSuspend(Object obj) {
            ResultKt.throwOnFailure(obj);
            try {
                if (ImageUtilsKt.isActive(this.$this_loadOfflineImage.getContext())) {
                    // Glide.with gets the view's context, so the request follows that context's
                    // lifecycle.
                    RequestManager requestManager = Glide.with(this.$this_loadOfflineImage.getContext());
                    Object photoUrl = this.$photoUrl;
                    RequestBuilder<Drawable> request = requestManager.asDrawable().load(photoUrl);
                    // The ObjectKey signature is part of the cache key, so a cached entry must
                    // have been stored under the same signature string to satisfy this load.
                    // Options are applied last, so any setting they carry overrides the earlier
                    // ones.
                    RequestBuilder<Drawable> offlineRequest = request.signature(new ObjectKey(this.$signature)).onlyRetrieveFromCache(true).apply(this.$options);
                    offlineRequest.listener(new OfflineImageRequestListener(this));
                    // The same future target serves as target and listener of the request.
                    offlineRequest.submit();
                }
            } catch (Exception unused) {
            }
            return Unit.INSTANCE;
        }

        public LoadOfflineCoroutine(ImageView imageView, Object photoUrl, String signature, BaseRequestOptions options, Function2 onFailed, Function0 onSuccess, Continuation completion) {
            super(2, completion);
            this.$this_loadOfflineImage = imageView;
            this.$photoUrl = photoUrl;
            this.$signature = signature;
            this.$options = options;
            this.$onFailed = onFailed;
            this.$onSuccess = onSuccess;
        }

        @Override
        public final Continuation<Unit> create(Object obj, Continuation<?> completion) {
            Intrinsics.checkParameterIsNotNull(completion, "completion");
            LoadOfflineCoroutine loadOfflineCoroutine = new LoadOfflineCoroutine(this.$this_loadOfflineImage, this.$photoUrl, this.$signature, this.$options, this.$onFailed, this.$onSuccess, completion);
            loadOfflineCoroutine.scope = (CoroutineScope) obj;
            return (Continuation<Unit>) (Continuation) loadOfflineCoroutine;
        }

        @Override
        public final Object invoke(Object obj, Object obj2) {
            return ((LoadOfflineCoroutine) (Object) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
        }
    }

    /* compiled from: ImageUtils.kt */
    @DebugMetadata(c = "app.image.ImageUtilsKt$loadImage$7", f = "ImageUtils.kt", l = {}, m = "invokeSuspend")
    public static final class LoadImageCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
        // $this_loadImage$inlined is the target view; the other fields hold loadImage's arguments
        // for the request and the callbacks.
        public final Function0 $onSuccess;
        public final String $signature;
        public final boolean $dontResampleImage;
        public final BaseRequestOptions<?> $options;
        public final Function2 $onFailed;
        public final int $placeHolder;
        public final Object $imageUrl;
        public final ImageView $this_loadImage$inlined;
        public CoroutineScope scope;

        /* compiled from: ImageUtils.kt */
        public static final class ImageRequestListener implements RequestListener<Drawable> {
            public final LoadImageCoroutine this$0;

            public ImageRequestListener(LoadImageCoroutine loadImageCoroutine) {
                this.this$0 = loadImageCoroutine;
            }

            /**
             * If the view's context is no longer active, this returns false: Glide then delivers
             * the drawable to the ImageView target itself and neither callback runs. Otherwise
             * ShowDrawableTask sets the drawable and calls onSuccess on the main thread, and
             * returning true stops Glide from also setting it through the target.
             */
            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                Drawable drawable = resource;
                if (!ImageUtilsKt.isActive(this.this$0.$this_loadImage$inlined.getContext())) {
                    return false;
                }
                BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ShowDrawableTask(this, drawable, null));
                return true;
            }

            /**
             * Always returns true, so Glide skips the target's own failure handling. The caller
             * learns of the failure only through onFailed, which FailedCoroutine calls.
             */
            @Override
            public boolean onLoadFailed(GlideException exception, Object model, Target<Drawable> target, boolean isFirstResource) {
                BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new FailedCoroutine(this, exception, isFirstResource, null));
                return true;
            }

            /* compiled from: ImageUtils.kt */
            @DebugMetadata(c = "app.image.ImageUtilsKt$loadImage$7$1$onLoadFailed$1", f = "ImageUtils.kt", l = {}, m = "invokeSuspend")
            public static final class FailedCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
                // $aBoolean holds Glide's isFirstResource flag; $e is the exception, which can be
                // null.
                public final boolean $aBoolean;
                public final GlideException $e;
                public final ImageRequestListener this$0;
                public CoroutineScope scope;

                @Override
                public final Object invokeSuspend(Object obj) {
                    ResultKt.throwOnFailure(obj);
                    this.this$0.this$0.$onFailed.invoke(this.$e, Boolean.valueOf(this.$aBoolean));
                    return Unit.INSTANCE;
                }

                public FailedCoroutine(ImageRequestListener listener, GlideException exception, boolean aBoolean, Continuation completion) {
                    super(2, completion);
                    this.this$0 = listener;
                    this.$e = exception;
                    this.$aBoolean = aBoolean;
                }

                @Override
                public final Continuation<Unit> create(Object obj, Continuation<?> completion) {
                    Intrinsics.checkParameterIsNotNull(completion, "completion");
                    FailedCoroutine failedCoroutine = new FailedCoroutine(this.this$0, this.$e, this.$aBoolean, completion);
                    failedCoroutine.scope = (CoroutineScope) obj;
                    return (Continuation<Unit>) (Continuation) failedCoroutine;
                }

                @Override
                public final Object invoke(Object obj, Object obj2) {
                    return ((FailedCoroutine) (Object) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
                }
            }
        }

        // Builds the request in a fixed order: model, signature key, listener, placeholder, the
        // optional original-size override, then the caller's options, and starts it with into on
        // the view. The whole step is skipped when the context is inactive, and any exception is
        // swallowed, so in both cases neither callback runs.
        @Override
        public final Object invokeSuspend(Object obj) {
            ResultKt.throwOnFailure(obj);
            try {
                if (ImageUtilsKt.isActive(this.$this_loadImage$inlined.getContext())) {
                    RequestManager requestManager = Glide.with(this.$this_loadImage$inlined.getContext());
                    Object imageUrl = this.$imageUrl;
                    RequestBuilder<Drawable> request = requestManager.asDrawable().load(imageUrl);
                    RequestBuilder<Drawable> signedRequest = request.signature(new ObjectKey(this.$signature));
                    signedRequest.listener(new ImageRequestListener(this));
                    // Typed as Object because OriginalSizeTransform takes and returns Object; the
                    // cast on the next statement turns the chosen builder back into a
                    // RequestBuilder.
                    Object placeholderRequest = signedRequest.placeholder(this.$placeHolder);
                    // When $dontResampleImage is true, the override loads the image at its source
                    // size instead of fitting it to the view.
                    OriginalSizeTransform originalSize = OriginalSizeTransform.INSTANCE;
                    ((RequestBuilder<Drawable>) (this.$dontResampleImage ? originalSize.invoke(placeholderRequest) : placeholderRequest)).apply(this.$options).into(this.$this_loadImage$inlined);
                }
            } catch (Exception unused) {
            }
            return Unit.INSTANCE;
        }

        public LoadImageCoroutine(ImageView imageView, Object imageUrl, String signature, Function2 onFailed, Function0 onSuccess, int placeHolder, boolean dontResampleImage, BaseRequestOptions options, Continuation completion) {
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
        public final Continuation<Unit> create(Object obj, Continuation<?> completion) {
            Intrinsics.checkParameterIsNotNull(completion, "completion");
            LoadImageCoroutine loadImageCoroutine = new LoadImageCoroutine(this.$this_loadImage$inlined, this.$imageUrl, this.$signature, this.$onFailed, this.$onSuccess, this.$placeHolder, this.$dontResampleImage, this.$options, completion);
            loadImageCoroutine.scope = (CoroutineScope) obj;
            return (Continuation<Unit>) (Continuation) loadImageCoroutine;
        }

        @Override
        public final Object invoke(Object obj, Object obj2) {
            return ((LoadImageCoroutine) (Object) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
        }
    }

    /**
     * densityDpi is cast to float before the division, so fractional densities survive. For
     * example, at 420 dpi, 8 dp gives 420 / 160 = 2.625, and 2.625 × 8 = 21 px.
     */
    public static final float dpToPx(Context $this$dpToPx, float dp) {
        Intrinsics.checkParameterIsNotNull($this$dpToPx, "$this$dpToPx");
        Resources resources = $this$dpToPx.getResources();
        Intrinsics.checkExpressionValueIsNotNull(resources, "resources");
        // Scales by the display density relative to the 160 dpi baseline.
        return ((float) resources.getDisplayMetrics().densityDpi) / 160 * dp;
    }
}
