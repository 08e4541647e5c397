/*
 * Extends text input data with leading and trailing icon drawables and a focus callback.
 * OnFocusChange gets only the focus flag, with no view id or data string as the other callbacks
 * have.
 */
package com.zoho.desk.platform.binder.core.data;

import android.graphics.drawable.Drawable;

import com.zoho.desk.platform.binder.core.uiConstants.ZPlatformComponentType;

public class ZPlatformMaterialTextInputData extends ZPlatformTextInputData {

    public OnFocusChange onFocusChange;
    public Drawable leadingIcon;
    public Drawable trailingIcon;

    @FunctionalInterface
    public interface OnFocusChange {
        void invoke(boolean b);
    }


    public ZPlatformMaterialTextInputData(String id, ZPlatformComponentType type) {
        super(id, type);
    }
}
