/*
 * Error callback for the loadImage path. It always shows the placeholder through
 * PhotoFrame.showPlaceholder, then passes the GlideException to the frame's listener if one is
 * set. Both arguments are cast, so they must be a GlideException or null, and a non-null Boolean.
 */
package app.image;

import com.zoho.desk.image.ZDRadialImageView;

import com.bumptech.glide.load.engine.GlideException;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class ResetOnError extends Lambda<Unit> implements Function2<Object, Object, Unit> {
    public final PhotoFrame frame;
    public final ZDRadialImageView view;

    public ResetOnError(Float radius, ZDRadialImageView view, PhotoFrame frame) {
        // Declares an arity of two, matching invoke(error, flag).
        super(2);
        this.view = view;
        this.frame = frame;
    }

    @Override
    public Unit invoke(Object error, Object flag) {
        GlideException exception = (GlideException) error;
        ((Boolean) flag).booleanValue();
        // Runs before the listener, so the placeholder is already in place when onFailed is
        // called.
        PhotoFrame.showPlaceholder(this.frame, this.view);
        PhotoFrame.ImageViewListener listener = this.frame.imageViewListener;
        if (listener != null) {
            listener.onFailed(exception);
        }
        return Unit.INSTANCE;
    }
}
