/*
 * Handles a PhotoFrame image load, retrying from fallback sources on failure and applying rendered
 * styling on success. On failure it turns off cache retrieval and detaches itself. Unless a
 * conditional style was applied, it installs the next listener, then loads the cookie-bearing
 * GlideUrl or, failing that, the plain fallback URL. On success it calls
 * ImageBinder.bindRenderedStyle and reloads the image when no conditional style was applied.
 */
package com.zoho.desk.platform.sdk.ui.classic.views;

import app.image.PhotoFrame;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.model.GlideUrl;

import com.zoho.desk.platform.binder.core.data.ZPlatformViewData;
import com.zoho.desk.platform.proto.ZPlatformUIProto;
import com.zoho.desk.platform.sdk.ui.classic.ZPlatformComponentListener;

import kotlin.Unit;
import kotlin.jvm.internal.Ref;

public final class ImageLoadCallback implements PhotoFrame.ImageViewListener {
    public final ZPlatformViewData data;
    public final String fallbackUrl;
    public final GlideUrl fallbackWithCookie;
    public final PhotoFrame imageView;
    public final ImageLoadListener imageViewListener;
    public final ZPlatformUIProto.ZPItem item;
    /**
     * Read when a callback fires, not at construction, so any code holding the same Ref can change
     * it in between; ItemStyleAction sets such a flag to true when the chosen style differs from
     * the item's own style.
     */
    public final Ref.BooleanRef isStyleApplied;
    public final ZPlatformComponentListener zPlatformComponentListener;

    public ImageLoadCallback(PhotoFrame photoFrame, ZPlatformUIProto.ZPItem zPItem, ZPlatformViewData zPlatformViewData, Ref.BooleanRef isStyleApplied, ZPlatformComponentListener zPlatformComponentListener, ImageLoadListener imageLoadListener, GlideUrl glideUrl, String fallbackUrl) {
        this.imageView = photoFrame;
        this.item = zPItem;
        this.data = zPlatformViewData;
        this.isStyleApplied = isStyleApplied;
        this.zPlatformComponentListener = zPlatformComponentListener;
        this.imageViewListener = imageLoadListener;
        this.fallbackWithCookie = glideUrl;
        this.fallbackUrl = fallbackUrl;
    }

    @Override
    public void onFailed(GlideException exception) {
        this.imageView.setRetrieveFromCache(false);
        this.imageView.imageViewListener = null;
        if (!this.isStyleApplied.element) {
            this.imageView.setImageViewListener(this.imageViewListener);
        }
        GlideUrl glideUrl = this.fallbackWithCookie;
        Unit unit = null;
        // The cookie URL comes first: the plain fallbackUrl is tried only when fallbackWithCookie
        // is null, and with both null nothing is reloaded.
        if (glideUrl != null) {
            this.imageView.setGlideUrl(glideUrl);
            this.imageView.updateImage();
            unit = Unit.INSTANCE;
        }
        if (unit == null) {
            String url = this.fallbackUrl;
            if (url != null) {
                this.imageView.setPhotoUrl(url);
                this.imageView.updateImage();
            }
        }
    }

    @Override
    public void onSuccess() {
        ImageBinder.bindRenderedStyle(this.imageView, this.item, this.data, this.isStyleApplied.element, this.zPlatformComponentListener);
        // The listener is cleared before the possible updateImage below, so that reload does not
        // call back into this success handler through this field.
        this.imageView.imageViewListener = null;
        if (!this.isStyleApplied.element) {
            this.imageView.updateImage();
        }
    }
}
