/*
 * Applies one resolved item style to a KeyboardScrollView: group styling first, then nested
 * scrolling from the style's scroll flag, then an edge glow colour if a tint resolves. It keeps
 * the data it was built with so that the tint lookup can also draw on the data colour.
 */
package com.zoho.desk.platform.sdk.ui.classic.views;

import com.zoho.desk.platform.binder.core.data.ZPlatformViewData;
import com.zoho.desk.platform.proto.ZPlatformUIProto;
import com.zoho.desk.platform.sdk.ui.classic.ViewStyleKt;
import com.zoho.desk.platform.sdk.ui.classic.ZPlatformComponentListener;
import com.zoho.desk.platform.sdk.ui.classic.customviews.KeyboardScrollView;
import com.zoho.desk.platform.sdk.ui.theme.FontStyleKt;
import com.zoho.desk.platform.sdk.ui.util.ZPlatformUtilKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class CustomViewStyleAction extends Lambda<Unit> implements Function1<ZPlatformUIProto.ZPItemStyle, Unit> {
    public final KeyboardScrollView customView;
    public final ZPlatformUIProto.ZPItem item;
    public final ZPlatformComponentListener viewContext;
    public final ZPlatformViewData data;

    public CustomViewStyleAction(KeyboardScrollView customView, ZPlatformUIProto.ZPItem item,
            ZPlatformComponentListener viewContext, ZPlatformViewData data) {
        super(1);
        this.customView = customView;
        this.item = item;
        this.viewContext = viewContext;
        this.data = data;
    }

    @Override
    public Unit invoke(ZPlatformUIProto.ZPItemStyle style) {
        ViewStyleKt.applyGroupStyle(customView, item, viewContext, style, data);
        // Nested scrolling is set on every call, so a style whose scroll flag is off turns it off.
        customView.setNestedScrollingEnabled(style.getScrollStyle().getIsScrollEnabled());
        // A data colour of 0 is passed as null, and the theme is null when there is no listener;
        // if no colour resolves, the edge glow is left unchanged.
        Number tintColor = FontStyleKt.resolveIntValue(style.getTintColorId(),
                viewContext == null ? null : viewContext.zPlatformThemeData,
                ZPlatformUtilKt.nonZeroIntOrNull(data != null ? Integer.valueOf(data.getDataColor()) : null));
        if (tintColor != null) {
            ViewStyleKt.setEdgeGlowColor(customView, tintColor.intValue());
        }
        return Unit.INSTANCE;
    }
}
