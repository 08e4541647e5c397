/*
 * A single shared function object that switches a Glide request to load at the image's original
 * dimensions and returns the resulting builder.
 */
package app.image;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.Target;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Applies override(SIZE_ORIGINAL, SIZE_ORIGINAL) to a request. loadImage uses it only when
 * dontResampleImage is true.
 */
public final class OriginalSizeTransform extends Lambda<Object> implements Function1<Object, Object> {
    public static final OriginalSizeTransform INSTANCE = new OriginalSizeTransform();

    public OriginalSizeTransform() {
        super(1);
    }

    @Override
    public Object invoke(Object o) {
        // The argument must be a RequestBuilder; anything else fails this cast with a
        // ClassCastException before the null check runs.
        RequestBuilder<?> request = (RequestBuilder<?>) o;
        Intrinsics.checkParameterIsNotNull(request, "$receiver");
        return request.override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
    }
}
