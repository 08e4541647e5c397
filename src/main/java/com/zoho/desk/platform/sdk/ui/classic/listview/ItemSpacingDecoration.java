/*
 * Adds a negative leading offset to list rows so that, in the overlap layout, each row after the
 * first is drawn partly over the one before it. The offset comes from the width declared by the
 * row template that matches the row's pattern key, looked up through the ListItemAdapter; rows
 * without a positive template width get no offset.
 */
package com.zoho.desk.platform.sdk.ui.classic.listview;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zoho.desk.platform.proto.ZPlatformUIProto;
import com.zoho.desk.platform.sdk.ui.classic.ItemViewFactory;
import com.zoho.desk.platform.sdk.ui.classic.ZPlatformComponentListener;
import com.zoho.desk.platform.sdk.ui.classic.listview.adapter.ListItemAdapter;
import com.zoho.desk.platform.sdk.ui.util.ZPlatformUtilKt;

// Pulls every item after the first back by a part of its width so that the items overlap.
public final class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Position 0 and rows not yet bound to an adapter position (negative) keep zero
            // offsets.
            int position = parent.getChildAdapterPosition(view);
            if (position <= 0) {
                return;
            }
            RecyclerView.Adapter adapter = parent.getAdapter();
            ListItemAdapter listAdapter = adapter instanceof ListItemAdapter ? (ListItemAdapter) adapter : null;
            if (listAdapter == null) {
                return;
            }
            ZPlatformUIProto.ZPItem item = listAdapter.itemData;
            ZPlatformComponentListener zPlatformComponentListener = listAdapter.listConfig;
            // Finds the template item for this row by its pattern key, using the adapter's item
            // and UI data.
            ZPlatformUIProto.ZPItem matchedItem = ItemViewFactory.findItemByKey(item, zPlatformComponentListener == null ? null : zPlatformComponentListener.zPlatformUIData, listAdapter.items.get(position).getPatternKey());
            if (matchedItem == null) {
                return;
            }
            if (matchedItem.getItemSizeAttribute() == null) {
                return;
            }
            ZPlatformUIProto.ZPSizeAttribute itemSizeAttribute = matchedItem.getItemSizeAttribute();
            ZPlatformUIProto.ZPSize itemSize = itemSizeAttribute == null ? null : itemSizeAttribute.getWidth();
            if (itemSize == null) {
                return;
            }
            Number itemWidth = itemSize.getValue();
            // Zero or negative widths give no offset.
            Number positiveWidth = itemWidth.floatValue() > 0.0f ? itemWidth : null;
            if (positiveWidth == null) {
                return;
            }
            float itemSpacing = positiveWidth.floatValue();
            // A layout direction of 1 is right-to-left, where the leading edge is the right side.
            boolean isRTL = ViewCompat.getLayoutDirection(parent) == 1;
            Context context = view.getContext();
            // The width is converted to pixels, divided by 2.5 and negated; a width of 100 px
            // gives an offset of -40.
            int halfSpacing = -((int) (ZPlatformUtilKt.toPixels(itemSpacing, context) / 2.5d));
            if (isRTL) {
                outRect.right = halfSpacing;
            } else {
                outRect.left = halfSpacing;
            }
        }
    }
