/*
 * A grid layout manager whose scrolling can be turned off by the item's scroll style. Each
 * direction scrolls only when the style enables scrolling and the base grid allows that direction.
 * Without a scroll style, the base behaviour applies unchanged.
 */
package com.zoho.desk.platform.sdk.ui.classic.listview;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPItemStyle;
import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPScrollStyle;

public final class ZPlatformDynamicRecyclerView$setConfiguration$1 extends GridLayoutManager {

    /**
     * The item style is read on every scroll check and has no null check here, so it must be
     * non-null.
     */
    public final ZPItemStyle $style;

    public ZPlatformDynamicRecyclerView$setConfiguration$1(ZPItemStyle style, Context context, int spanCount) {
        super(context, spanCount);
        this.$style = style;
    }

    @Override
    public boolean canScrollHorizontally() {
        Boolean scrollEnabled;
        ZPScrollStyle scrollStyle = this.$style.getScrollStyle();
        if (scrollStyle == null) {
            scrollEnabled = null;
        } else {
            // For example, a scroll style with isScrollEnabled false gives false even when the
            // grid's orientation allows horizontal scrolling.
            scrollEnabled = scrollStyle.getIsScrollEnabled() && super.canScrollHorizontally();
        }

        return scrollEnabled == null ? super.canScrollHorizontally() : scrollEnabled;
    }

    @Override
    public boolean canScrollVertically() {
        Boolean scrollEnabled;
        ZPScrollStyle scrollStyle = this.$style.getScrollStyle();
        if (scrollStyle == null) {
            scrollEnabled = null;
        } else {
            // The same rule as the horizontal check: the style flag can only narrow what the base
            // manager allows, never widen it.
            scrollEnabled = scrollStyle.getIsScrollEnabled() && super.canScrollVertically();
        }

        return scrollEnabled == null ? super.canScrollVertically() : scrollEnabled;
    }
}
