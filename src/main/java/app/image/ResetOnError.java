package app.image;

import com.zoho.desk.image.ZDRadialImageView;

import f.b.a.m.k.q;

import i.n_2;
import i.s.b.p;
import i.s.c.k_2;

/**
 * Failure callback for network loads. It always reapplies the placeholder, even a static one, then
 * notifies the listener with the error.
 */
public final class ResetOnError extends k_2 implements p {
    public final PhotoFrame frame;
    public final ZDRadialImageView view;

    public ResetOnError(Float radius, ZDRadialImageView view, PhotoFrame frame) {
        super(2);
        this.view = view;
        this.frame = frame;
    }

    @Override
    public Object invoke(Object error, Object flag) {
        q exception = (q) error;
        ((Boolean) flag).booleanValue();
        PhotoFrame.showPlaceholder(this.frame, this.view);
        PhotoFrame.ImageViewListener listener = this.frame.listener;
        if (listener != null) {
            listener.onFailed(exception);
        }
        return n_2.a;
    }
}
