/*
 * Reacts to the outcome of a PhotoFrame image load. On failure it binds the item's placeholder
 * through ImageBinder, and on success it applies the rendered style. It does either only while the
 * shared handled flag is still false. After acting it clears the frame's listener and refreshes
 * the image once more.
 */
package com.zoho.desk.platform.sdk.ui.classic.views;

import com.bumptech.glide.load.engine.GlideException;
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData;
import com.zoho.desk.platform.proto.ZPlatformUIProto;
import com.zoho.desk.platform.sdk.ui.classic.ZPlatformComponentListener;

import app.image.PhotoFrame;
import kotlin.jvm.internal.Ref;

public final class ImageLoadListener implements PhotoFrame.ImageViewListener {

    public final Ref.BooleanRef handledRef;
    public final PhotoFrame photoFrame;
    public final ZPlatformUIProto.ZPItem item;
    public final ZPlatformViewData viewData;
    public final ZPlatformComponentListener componentListener;

    public ImageLoadListener(Ref.BooleanRef booleanRef, PhotoFrame photoFrame, ZPlatformUIProto.ZPItem zPItem, ZPlatformViewData zPlatformViewData, ZPlatformComponentListener zPlatformComponentListener) {
        this.handledRef = booleanRef;
        this.photoFrame = photoFrame;
        this.item = zPItem;
        this.viewData = zPlatformViewData;
        this.componentListener = zPlatformComponentListener;
    }

    @Override // app.image.PhotoFrame.ImageViewListener
    public void onFailed(GlideException glideException) {
        Ref.BooleanRef booleanRef = this.handledRef;
        // The flag is read when the callback fires, so setting it elsewhere before the load ends
        // suppresses the placeholder; inside this branch bindPlaceholder always receives false.
        if (!booleanRef.element) {
            ImageBinder.bindPlaceholder(this.photoFrame, this.item, this.viewData, booleanRef.element, this.componentListener);
            // The listener is cleared before the extra refresh, so that refresh runs with no
            // listener attached to the frame.
            this.photoFrame.imageViewListener = null;
            this.photoFrame.updateImage();
        }
    }

    @Override // app.image.PhotoFrame.ImageViewListener
    public void onSuccess() {
        Ref.BooleanRef booleanRef = this.handledRef;
        if (!booleanRef.element) {
            // Same guard as onFailed, but this path applies the rendered style instead of the
            // placeholder.
            ImageBinder.bindRenderedStyle(this.photoFrame, this.item, this.viewData, booleanRef.element, this.componentListener);
            this.photoFrame.imageViewListener = null;
            this.photoFrame.updateImage();
        }
    }
}
