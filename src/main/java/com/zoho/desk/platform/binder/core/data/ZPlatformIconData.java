/*
 * Describes an icon view whose drawable and color come through provider callbacks. Each getter
 * receives the view id, a data string and an apply callback, so the provider can supply the value
 * later rather than returning it.
 */
package com.zoho.desk.platform.binder.core.data;

import android.graphics.drawable.Drawable;

import com.zoho.desk.platform.binder.core.uiConstants.ZPlatformComponentType;

public class ZPlatformIconData extends ZPlatformViewData {


    public GetIconDrawable getIconDrawable;
    public GetIconColor getIconColor;
    public Drawable placeHolder;
    /**
     * Starts at -1 until a color is set.
     */
    public int iconColor = -1;

    @FunctionalInterface
    public interface GetIconColor {
        void invoke(String id, String data, ApplyIconColor pack);
    }

    @FunctionalInterface
    public interface ApplyIconColor {
        void invoke(int iconColor);
    }

    @FunctionalInterface
    public interface GetIconDrawable {
        void invoke(String id, String data, ApplyIconDrawable pack);
    }

    @FunctionalInterface
    public interface ApplyIconDrawable {
        void invoke(Drawable drawable);
    }

    public ZPlatformIconData(String id) {
        super(id, ZPlatformComponentType.iconView);
    }
}
