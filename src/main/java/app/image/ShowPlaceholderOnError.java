/*
 * Error callback for the loadOfflineImage path. It applies the placeholder only when
 * showStaticPlaceholder is off, so a static placeholder view is left untouched. It always reports
 * the GlideException to the listener if one is set. The flag argument is unboxed and must not be
 * null.
 */
package app.image;

import com.zoho.desk.image.ZDRadialImageView;

import com.bumptech.glide.load.engine.GlideException;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class ShowPlaceholderOnError extends Lambda<Unit> implements Function2<Object, Object, Unit> {
    public final PhotoFrame frame;
    public final ZDRadialImageView view;

    public ShowPlaceholderOnError(Float radius, ZDRadialImageView view, PhotoFrame frame) {
        super(2);
        this.view = view;
        this.frame = frame;
    }

    @Override
    public Unit invoke(Object error, Object flag) {
        GlideException exception = (GlideException) error;
        ((Boolean) flag).booleanValue();
        // The flag is read when the error arrives, not when the load started.
        if (!this.frame.getShowStaticPlaceholder()) {
            this.frame.applyPlaceholder(this.view);
        }
        PhotoFrame.ImageViewListener listener = this.frame.imageViewListener;
        if (listener != null) {
            listener.onFailed(exception);
        }
        return Unit.INSTANCE;
    }
}
