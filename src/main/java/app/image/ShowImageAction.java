package app.image;

import android.widget.ImageView;

import com.zoho.desk.image.ZDRadialImageView;

import i.n_2;
import i.s.b.a;
import i.s.c.k_2;

/**
 * Success callback for cached loads. It shows the loaded image, then reapplies the frame's current
 * scale type, which may have changed since loading began.
 */
public final class ShowImageAction extends k_2 implements a {
    public final PhotoFrame frame;
    public final ZDRadialImageView view;

    public ShowImageAction(Float radius, ZDRadialImageView view, PhotoFrame frame) {
        super(0);
        this.view = view;
        this.frame = frame;
    }

    @Override
    public Object invoke() {
        PhotoFrame.showLoadedImage(this.frame, this.view);
        PhotoFrame photoFrame = this.frame;
        ImageView imageView = photoFrame.imageView;
        if (imageView != null) {
            imageView.setScaleType(photoFrame.scaleType);
        }
        return n_2.a;
    }
}
