/*
 * Describes a check box view. It holds its selected state, a boxed Boolean starting at false, and
 * an optional callback that receives the view id, a data string and the new checked state.
 */
package com.zoho.desk.platform.binder.core.data;

import com.zoho.desk.platform.binder.core.uiConstants.ZPlatformComponentType;

public class ZPlatformCheckBoxData extends ZPlatformViewData {

    public Boolean isSelected = false;
    public OnCheckedChange onCheckedChange;

    @FunctionalInterface
    public interface OnCheckedChange {
        void invoke(String id, String data, boolean isChecked);
    }

    public ZPlatformCheckBoxData(String id) {
        super(id, ZPlatformComponentType.checkBoxView);
    }
}
