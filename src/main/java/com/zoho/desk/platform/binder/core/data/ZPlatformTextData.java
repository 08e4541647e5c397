/*
 * Describes a text view in which data holds the text. Its color can be set directly in textColor
 * or supplied through GetTextColor, whose provider passes the value to an ApplyTextColor callback.
 */
package com.zoho.desk.platform.binder.core.data;

import com.zoho.desk.platform.binder.core.uiConstants.ZPlatformComponentType;

public class ZPlatformTextData extends ZPlatformViewData {

    public String data;

    public GetTextColor getTextColor;

    public int textColor;

    @FunctionalInterface
    public interface GetTextColor {
        void invoke(String id, String data, ApplyTextColor pack);
    }

    @FunctionalInterface
    public interface ApplyTextColor {
        void invoke(int textColor);
    }

    public ZPlatformTextData(String id) {
        super(id, ZPlatformComponentType.label);
    }

    public ZPlatformTextData(String id, ZPlatformComponentType type) {
        super(id,type);
    }
}
