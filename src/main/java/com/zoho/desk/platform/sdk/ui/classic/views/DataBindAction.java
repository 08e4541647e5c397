/*
 * Adapts image binding to a one-argument Kotlin function. When invoked with view data, it passes
 * that data to ImageBinder.bindImage along with the frame, item and listener captured at
 * construction, then returns Unit.
 */
package com.zoho.desk.platform.sdk.ui.classic.views;

import com.zoho.desk.platform.binder.core.data.ZPlatformViewData;
import com.zoho.desk.platform.proto.ZPlatformUIProto;
import com.zoho.desk.platform.sdk.ui.classic.ZPlatformComponentListener;

import app.image.PhotoFrame;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class DataBindAction extends Lambda<Unit> implements Function1<ZPlatformViewData, Unit> {

    public final PhotoFrame photoFrame;
    public final ZPlatformUIProto.ZPItem item;
    public final ZPlatformComponentListener componentListener;

    public DataBindAction(PhotoFrame photoFrame, ZPlatformUIProto.ZPItem zPItem, String str, ZPlatformComponentListener zPlatformComponentListener) {
        // Arity 1 matches Function1, whose single argument is the view data.
        super(1);
        this.photoFrame = photoFrame;
        this.item = zPItem;
        this.componentListener = zPlatformComponentListener;
    }

    @Override // kotlin.jvm.functions.Function1
    public Unit invoke(ZPlatformViewData zPlatformViewData) {
        ZPlatformViewData zPlatformViewData2 = zPlatformViewData;
        // The incoming data goes through as it is; every rendering decision is left to
        // ImageBinder.bindImage.
        ImageBinder.bindImage(this.photoFrame, zPlatformViewData2, this.item, this.componentListener);
        return Unit.INSTANCE;
    }
}
