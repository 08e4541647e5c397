/*
 * Adds hint text, an editable flag that starts true and two text callbacks to text data. Change
 * and submit share one interface, each receiving the view id, a data string and the current text.
 */
package com.zoho.desk.platform.binder.core.data;

import com.zoho.desk.platform.binder.core.uiConstants.ZPlatformComponentType;

public class ZPlatformTextInputData extends ZPlatformTextData {



    public String hintData;
    public Boolean isEditable = true;

    public OnTextChange onTextChange;
    public OnTextChange onTextSubmit;

    @FunctionalInterface
    public interface OnTextChange {
        void invoke(String id, String data, String text);
    }

    public ZPlatformTextInputData(String id,ZPlatformComponentType type) {
        super(id,type);
    }
}
