/*
 * Applies the style chosen for the current data to a zoomable PhotoFrame through
 * applyZoomableImageStyle, first recording whether that style differs from the item's own style.
 */
package com.zoho.desk.platform.sdk.ui.classic.views;

import app.image.PhotoFrame;
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData;
import com.zoho.desk.platform.proto.ZPlatformUIProto;
import com.zoho.desk.platform.sdk.ui.classic.ViewStyleKt;
import com.zoho.desk.platform.sdk.ui.classic.ZPlatformComponentListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

public final class ItemStyleAction extends Lambda implements Function1 {
    public final ZPlatformComponentListener $context;
    public final ZPlatformViewData $data;
    public final ZPlatformUIProto.ZPItem $item;
    public final PhotoFrame $view;
    /**
     * Held as a Ref so that the result written by invoke stays visible after it returns to any
     * other code holding the same Ref.
     */
    public final Ref.BooleanRef $isStyleApplied;

    public ItemStyleAction(Ref.BooleanRef isStyleApplied, ZPlatformUIProto.ZPItem zPItem, PhotoFrame photoFrame, ZPlatformComponentListener zPlatformComponentListener, ZPlatformViewData zPlatformViewData) {
        super(1);
        this.$isStyleApplied = isStyleApplied;
        this.$item = zPItem;
        this.$view = photoFrame;
        this.$context = zPlatformComponentListener;
        this.$data = zPlatformViewData;
    }

    @Override
    public Object invoke(Object obj) {
        ZPlatformUIProto.ZPItemStyle zPItemStyle = (ZPlatformUIProto.ZPItemStyle) obj;
        // The comparison uses equals, not identity: a chosen style equal to the item's base style
        // sets the flag to false, so each invocation overwrites the earlier result.
        this.$isStyleApplied.element = !Intrinsics.areEqual(zPItemStyle, this.$item.getStyle());
        ViewStyleKt.applyZoomableImageStyle(this.$view, this.$item, this.$context, zPItemStyle, this.$data);
        return Unit.INSTANCE;
    }
}
