/*
 * Applies one item style to a view, then sets its parent's visibility from the data. A rounded
 * separator type gets a GradientDrawable background coloured from the style and rounded according
 * to the item's size. Any other type, or none, goes through the shared item style instead. In both
 * branches a data colour of 0 is treated as absent.
 */
package com.zoho.desk.platform.sdk.ui.classic.views;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;

import com.zoho.desk.platform.binder.core.data.ZPlatformViewData;
import com.zoho.desk.platform.proto.ZPlatformUIProto;
import com.zoho.desk.platform.sdk.ui.classic.ViewStyleKt;
import com.zoho.desk.platform.sdk.ui.classic.ZPlatformComponentListener;
import com.zoho.desk.platform.sdk.ui.theme.FontStyleKt;
import com.zoho.desk.platform.sdk.ui.util.ZPlatformUtilKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ViewBackgroundAction extends Lambda<Unit> implements Function1<ZPlatformUIProto.ZPItemStyle, Unit> {
    public final View view;
    public final ViewGroup parent;
    public final ZPlatformUIProto.ZPItem item;
    public final ZPlatformComponentListener viewContext;
    public final ZPlatformViewData data;

    public ViewBackgroundAction(View view, ViewGroup parent, ZPlatformUIProto.ZPItem item,
            ZPlatformComponentListener viewContext, ZPlatformViewData data) {
        super(1);
        this.view = view;
        this.parent = parent;
        this.item = item;
        this.viewContext = viewContext;
        this.data = data;
    }

    @Override
    public Unit invoke(ZPlatformUIProto.ZPItemStyle style) {
        Integer dataColor = ZPlatformUtilKt.nonZeroIntOrNull(data == null ? null
                : Integer.valueOf(data.getDataColor()));
        ZPlatformUIProto.ZPItemStyle.ZPSeparatorType separatorType = style.getSeparatorType();
        // The first mapped separator type draws a rounded, colored background sized from the item
        if ((separatorType == null ? -1
                : (separatorType == ZPlatformUIProto.ZPItemStyle.ZPSeparatorType.rounded ? 1 : 0))
                == 1) {
            GradientDrawable drawable = new GradientDrawable();
            Number bgColor = FontStyleKt.resolveIntValue(style.getBgColorId(),
                    viewContext != null ? viewContext.zPlatformThemeData : null, dataColor);
            // Without a resolved colour the drawable keeps its default fill but is still installed
            // with the radius below.
            if (bgColor != null) {
                drawable.setColor(bgColor.intValue());
            }
            // The radius is the larger of the item's height and width, converted from dp to
            // pixels; an item 40 high and 24 wide gives a radius of 40 dp.
            float size = Math.max(item.getItemSizeAttribute().getHeight().getValue(),
                    item.getItemSizeAttribute().getWidth().getValue());
            Context context = view.getContext();
            drawable.setCornerRadius(ZPlatformUtilKt.dpToPx(size, context));
            view.setBackground(drawable);
            // Only this branch sets the view's own visibility here; the other branch does not call
            // this for the view.
            ViewStyleKt.applyVisibilityFromData(view, data);
        } else {
            ViewStyleKt.applyItemStyle$default(view, viewContext, style, dataColor, false, 8);
        }
        // The parent's visibility follows the data on every call, whichever branch ran.
        ViewStyleKt.applyVisibilityFromData(parent, data);
        return Unit.INSTANCE;
    }
}
