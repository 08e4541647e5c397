/*
 * Styles a floating action button from an item's conditional style and sets its icon from the
 * data's placeholder. The style block applies image styling first, then the background and tint
 * colours. The icon is set after the block has been passed to applyConditionalStyle.
 */
package com.zoho.desk.platform.sdk.ui.classic.views;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData;
import com.zoho.desk.platform.proto.ZPlatformUIProto;
import com.zoho.desk.platform.sdk.ui.classic.ViewStyleKt;
import com.zoho.desk.platform.sdk.ui.classic.ZPlatformComponentListener;
import com.zoho.desk.platform.sdk.ui.theme.FontStyleKt;

import kotlin.Unit;

public final class FabStyleBinder {
    public static final void bind(FloatingActionButton fab, ZPlatformViewData data, ZPlatformUIProto.ZPItem item,
            ZPlatformComponentListener listener) {
        ViewStyleKt.applyConditionalStyle(item, listener, data, style -> {
            ViewStyleKt.applyImageStyle(fab, item, listener, style, data);
            Number bgColor = FontStyleKt.resolveIntValueDefault(style.getBgColorId(),
                    listener == null ? null : listener.zPlatformThemeData, null, 2);
            // The background colour and the background tint list both get the same colour; both
            // are skipped when no colour resolves.
            if (bgColor != null) {
                int color = bgColor.intValue();
                fab.setBackgroundColor(color);
                fab.setBackgroundTintList(ColorStateList.valueOf(color));
            }
            // Unlike the background lookup, this passes the data colour as-is, so a data colour of
            // 0 is passed as 0 rather than null.
            Number tintColor = FontStyleKt.resolveIntValue(style.getTintColorId(),
                    listener == null ? null : listener.zPlatformThemeData,
                    data != null ? Integer.valueOf(data.getDataColor()) : null);
            if (tintColor != null) {
                fab.setImageTintList(ColorStateList.valueOf(tintColor.intValue()));
            }
            return Unit.INSTANCE;
        });
        ZPlatformViewData.ImageValue imageValue;
        Drawable placeHolderIcon;
        // With no data or no image value, the drawable is set to null, which clears any earlier
        // icon.
        if (data != null && (imageValue = data.getImageValue()) != null) {
            placeHolderIcon = imageValue.getPlaceHolderIcon();
        } else {
            placeHolderIcon = null;
        }
        fab.setImageDrawable(placeHolderIcon);
    }
}
