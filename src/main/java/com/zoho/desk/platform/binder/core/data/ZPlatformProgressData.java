/*
 * Holds an integer progress value, 0 until set. The one-argument constructor tags the view
 * progressView, while the second lets the caller choose the component type.
 */
package com.zoho.desk.platform.binder.core.data;

import com.zoho.desk.platform.binder.core.uiConstants.ZPlatformComponentType;

public class ZPlatformProgressData extends ZPlatformViewData {

    public int progress;


    public ZPlatformProgressData(String id) {
        super(id,ZPlatformComponentType.progressView);
    }
    public ZPlatformProgressData(String id, ZPlatformComponentType type) {
        super(id,type);
    }
}
