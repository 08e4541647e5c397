/*
 * Success callback for the loadOfflineImage path. It runs showLoadedImage on the frame, then
 * reapplies the frame's current scaleType to its image view. Only the frame and view are stored;
 * the radius argument is not kept.
 */
package app.image;

import android.widget.ImageView;

import com.zoho.desk.image.ZDRadialImageView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ShowImageAction extends Lambda<Unit> implements Function0<Unit> {
    public final PhotoFrame frame;
    public final ZDRadialImageView view;

    public ShowImageAction(Float radius, ZDRadialImageView view, PhotoFrame frame) {
        super(0);
        this.view = view;
        this.frame = frame;
    }

    @Override
    public Unit invoke() {
        // Hides the loading views and calls onSuccess before the scale type is reset.
        PhotoFrame.showLoadedImage(this.frame, this.view);
        PhotoFrame photoFrame = this.frame;
        ImageView imageView = photoFrame.radialImageView;
        if (imageView != null) {
            imageView.setScaleType(photoFrame.scaleType);
        }
        return Unit.INSTANCE;
    }
}
