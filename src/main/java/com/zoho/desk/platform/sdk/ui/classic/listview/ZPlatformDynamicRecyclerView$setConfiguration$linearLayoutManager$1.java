/*
 * A linear layout manager, never reversed, whose scrolling can be turned off by the item's scroll
 * style. Each direction scrolls only when the style enables scrolling and the base manager allows
 * that direction. A null style or a missing scroll style leaves the base behaviour unchanged.
 */
package com.zoho.desk.platform.sdk.ui.classic.listview;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPItemStyle;
import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPScrollStyle;

public final class ZPlatformDynamicRecyclerView$setConfiguration$linearLayoutManager$1 extends LinearLayoutManager {

    public final ZPItemStyle $style;

    public ZPlatformDynamicRecyclerView$setConfiguration$linearLayoutManager$1(ZPItemStyle style,
                                                                               int orientation, Context context) {
        // reverseLayout is always false, so items are laid out from the start edge.
        super(context, orientation, false);
        this.$style = style;
    }

    @Override
    public boolean canScrollHorizontally() {
        ZPItemStyle style = this.$style;
        ZPScrollStyle scrollStyle;
        Boolean scrollEnabled;
        // Unlike the grid manager, this one tolerates a null style and treats it like a missing
        // scroll style.
        if (style != null && (scrollStyle = style.getScrollStyle()) != null) {
            scrollEnabled = scrollStyle.getIsScrollEnabled() && super.canScrollHorizontally();
        } else {
            scrollEnabled = null;
        }

        // For example, with scroll enabled in a vertical layout this still returns false, because
        // the base manager refuses horizontal scrolling.
        return scrollEnabled == null ? super.canScrollHorizontally() : scrollEnabled;
    }

    @Override
    public boolean canScrollVertically() {
        ZPItemStyle style = this.$style;
        ZPScrollStyle scrollStyle;
        Boolean scrollEnabled;
        if (style != null && (scrollStyle = style.getScrollStyle()) != null) {
            scrollEnabled = scrollStyle.getIsScrollEnabled() && super.canScrollVertically();
        } else {
            scrollEnabled = null;
        }

        // A null result means the style is silent, so the base answer is returned as is.
        return scrollEnabled == null ? super.canScrollVertically() : scrollEnabled;
    }
}
