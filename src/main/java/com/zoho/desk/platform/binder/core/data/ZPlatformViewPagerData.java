/*
 * Describes a pager over a list of page content patterns. selectedPosition starts at 0, and
 * onPageSelected receives the view id, a data string and the newly chosen position.
 */
package com.zoho.desk.platform.binder.core.data;

import com.zoho.desk.platform.binder.core.uiConstants.ZPlatformComponentType;

import java.util.ArrayList;

public class ZPlatformViewPagerData extends ZPlatformViewData {

    public ArrayList<ZPlatformPageContentPatternData> pageData;
    public OnPageSelected onPageSelected;

    public int selectedPosition;

    @FunctionalInterface
    public interface OnPageSelected {
        void invoke(String id, String data, int position);
    }


    public ZPlatformViewPagerData(String id) {
        super(id,ZPlatformComponentType.page);
    }
}
