/*
 * Binds an ImageView to incoming view data by passing it, with the item and listener captured at
 * construction, to ItemViewHelper.bindImage.
 */
package com.zoho.desk.platform.sdk.ui.classic.views;

import android.widget.ImageView;

import com.zoho.desk.platform.binder.core.data.ZPlatformViewData;
import com.zoho.desk.platform.proto.ZPlatformUIProto;
import com.zoho.desk.platform.sdk.ui.classic.ZPlatformComponentListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ImageViewBindAction extends Lambda implements Function1 {
    public final ZPlatformComponentListener $context;
    public final ImageView $imageView;
    public final ZPlatformUIProto.ZPItem $item;

    public ImageViewBindAction(ImageView imageView, ZPlatformUIProto.ZPItem zPItem, ZPlatformComponentListener zPlatformComponentListener) {
        super(1);
        this.$imageView = imageView;
        this.$item = zPItem;
        this.$context = zPlatformComponentListener;
    }

    @Override
    public Object invoke(Object obj) {
        // The cast lets null through, so null data reaches bindImage unchanged; any other type of
        // argument throws ClassCastException.
        ItemViewHelper.bindImage(this.$imageView, (ZPlatformViewData) obj, this.$item, this.$context);
        return Unit.INSTANCE;
    }
}
