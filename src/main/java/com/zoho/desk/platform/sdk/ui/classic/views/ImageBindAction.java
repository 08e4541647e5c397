/*
 * Receives a resolved photo URL pair (a GlideUrl and its string form), stores both on a
 * PhotoFrame, chooses which listener the frame reports load results to, and asks the frame to
 * refresh. A zoomable frame bound with zoom enabled gets a fresh ImageLoadCallback that wraps the
 * plain listener, item, view data, shared handled flag and both URLs. Any other frame gets the
 * plain ImageLoadListener directly.
 */
package com.zoho.desk.platform.sdk.ui.classic.views;

import com.bumptech.glide.load.model.GlideUrl;
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData;
import com.zoho.desk.platform.proto.ZPlatformUIProto;
import com.zoho.desk.platform.sdk.ui.classic.ZPlatformComponentListener;

import app.image.PhotoFrame;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

public final class ImageBindAction extends Lambda<Unit> implements Function2<GlideUrl, String, Unit> {

    public final PhotoFrame photoFrame;
    public final boolean zoomEnabled;
    public final ImageLoadListener imageLoadListener;
    public final ZPlatformUIProto.ZPItem item;
    public final ZPlatformViewData viewData;
    /**
     * Mutable flag shared with the load listeners, which read it at callback time before reacting.
     */
    public final Ref.BooleanRef handledRef;
    public final ZPlatformComponentListener componentListener;

    public ImageBindAction(PhotoFrame photoFrame, boolean z, ImageLoadListener imageLoadListener, ZPlatformUIProto.ZPItem zPItem, ZPlatformViewData zPlatformViewData, Ref.BooleanRef booleanRef, ZPlatformComponentListener zPlatformComponentListener) {
        super(2);
        this.photoFrame = photoFrame;
        this.zoomEnabled = z;
        this.imageLoadListener = imageLoadListener;
        this.item = zPItem;
        this.viewData = zPlatformViewData;
        this.handledRef = booleanRef;
        this.componentListener = zPlatformComponentListener;
    }

    @Override // kotlin.jvm.functions.Function2
    public Unit invoke(GlideUrl glideUrl, String str) {
        GlideUrl photoUrl = glideUrl;
        String str2 = str;
        this.photoFrame.setGlideUrl(photoUrl);
        this.photoFrame.setPhotoUrl(str2);
        // Both conditions must hold: a zoomable frame bound with zoomEnabled false still gets the
        // plain listener.
        boolean z = this.photoFrame.zoomable && this.zoomEnabled;
        this.photoFrame.setImageViewListener(z ? new ImageLoadCallback(this.photoFrame, this.item, this.viewData, this.handledRef, this.componentListener, this.imageLoadListener, photoUrl, str2) : this.imageLoadListener);
        // The URLs and the listener are set before this refresh, so the refresh runs with the
        // chosen listener already attached.
        this.photoFrame.updateImage();
        return Unit.INSTANCE;
    }
}
