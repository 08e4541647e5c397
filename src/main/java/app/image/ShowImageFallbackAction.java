/*
 * Success callback for the loadImage path. It does the same steps as ShowImageAction: it shows the
 * loaded image through showLoadedImage, then sets the frame's scaleType on its image view again.
 * The radius constructor argument is not stored.
 */
package app.image;

import android.widget.ImageView;

import com.zoho.desk.image.ZDRadialImageView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ShowImageFallbackAction extends Lambda<Unit> implements Function0<Unit> {
    public final PhotoFrame frame;
    public final ZDRadialImageView view;

    public ShowImageFallbackAction(Float radius, ZDRadialImageView view, PhotoFrame frame) {
        super(0);
        this.view = view;
        this.frame = frame;
    }

    @Override
    public Unit invoke() {
        PhotoFrame.showLoadedImage(this.frame, this.view);
        PhotoFrame photoFrame = this.frame;
        ImageView imageView = photoFrame.radialImageView;
        if (imageView != null) {
            // Reads scaleType from the frame at call time, so a value changed after the load
            // started is the one applied.
            imageView.setScaleType(photoFrame.scaleType);
        }
        return Unit.INSTANCE;
    }
}
