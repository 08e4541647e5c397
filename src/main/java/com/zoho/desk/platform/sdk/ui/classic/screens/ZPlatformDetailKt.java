/*
 * Renders a detail segment into a container and restores a saved scroll offset. renderDetail picks
 * a content wrapper, finds the segment's item, and passes its collected view data through
 * DetailAdapterData.getDetailItems with the entry's content data. It then adds the item's views
 * with an ItemByKeyFinder over the result, so each view finds its data by key.
 * restoreSavedScrollPosition reads the offset saved for the scroll view, hides the view when there
 * is an offset to apply, and registers a RestoreScrollListener; ScrollRestoreContinuation, which
 * holds such a listener, scrolls and shows the view again.
 */
package com.zoho.desk.platform.sdk.ui.classic.screens;

import android.os.Bundle;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData;
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData;
import com.zoho.desk.platform.proto.ZPlatformUIProto;
import com.zoho.desk.platform.sdk.ui.classic.ItemViewFactory;
import com.zoho.desk.platform.sdk.ui.classic.ViewLayoutUtils;
import com.zoho.desk.platform.sdk.ui.classic.ZPlatformComponentListener;
import com.zoho.desk.platform.sdk.ui.classic.customviews.KeyboardScrollView;
import com.zoho.desk.platform.sdk.ui.util.ZPlatformUtilKt;
import com.zoho.desk.platform.sdk.view.R;

import java.util.ArrayList;

import kotlin.jvm.functions.Function2;

/* compiled from: ZPlatformDetail.kt */
public final class ZPlatformDetailKt {
    public static final void renderDetail(ViewGroup viewGroup, ZPlatformUIProto.ZPSegment zPSegment, ZPlatformContentPatternData zPlatformContentPatternData, DetailAdapterData detailAdapterData, boolean reuseWrapper) {
        ViewGroup contentChild;
        // With reuseWrapper, the existing child with id z_platform_content_wrapper receives the
        // items and nothing is removed. Otherwise every child of viewGroup is replaced by one new
        // vertical LinearLayout sized from the segment's size attribute.
        if (reuseWrapper) {
            contentChild = (ViewGroup) viewGroup.findViewById(R.id.z_platform_content_wrapper);
        } else {
            LinearLayout layout = new LinearLayout(viewGroup.getContext());
            layout.setOrientation(1);
            ZPlatformUIProto.ZPSizeAttribute segmentSizeAttribute = zPSegment.getSegmentSizeAttribute();
            layout.setLayoutParams(ViewLayoutUtils.applyItemSizeParamsWithoutGroup$default(layout, segmentSizeAttribute, null, 2));
            viewGroup.removeAllViews();
            viewGroup.addView(layout);
            contentChild = layout;
        }
        ZPlatformComponentListener listener = detailAdapterData.componentListener;
        ZPlatformUIProto.ZPItem findSegmentItemByKey$default = ItemViewFactory.findSegmentItemByKey(zPSegment,
                listener == null ? null : listener.zPlatformUIData, null);
        // Nothing is added when no item is found, leaving the reused wrapper as it was or the new
        // layout empty.
        if (findSegmentItemByKey$default != null) {
            Function2<ZPlatformContentPatternData, ArrayList<ZPlatformViewData>, ArrayList<ZPlatformViewData>> detailItems = detailAdapterData.getDetailItems;
            ZPlatformComponentListener componentListener = detailAdapterData.componentListener;
            // A null result from getDetailItems is accepted; the finder then returns null for
            // every key.
            ArrayList<ZPlatformViewData> invoke = detailItems.invoke(zPlatformContentPatternData,
                    ItemViewFactory.collectViewData(findSegmentItemByKey$default, componentListener != null ? componentListener.zPlatformUIData : null));
            ItemViewFactory.addItemView(findSegmentItemByKey$default, contentChild, zPlatformContentPatternData.getUniqueId(), new ItemByKeyFinder(invoke), detailAdapterData.componentListener);
        }
    }

    public static final void restoreSavedScrollPosition(KeyboardScrollView keyboardScrollView) {
        Bundle savedInstanceBundle$ui_builder_sdk_release = keyboardScrollView.getSavedInstanceBundle$ui_builder_sdk_release();
        if (savedInstanceBundle$ui_builder_sdk_release != null) {
            // The default 0 applies when nothing is saved under the view's key, and no listener is
            // registered unless the helper returns a number.
            Number positiveIntOrNull = ZPlatformUtilKt.positiveIntOrNull(Integer.valueOf(savedInstanceBundle$ui_builder_sdk_release.getInt(keyboardScrollView.getKey$ui_builder_sdk_release(), 0)));
            if (positiveIntOrNull != null) {
                int intValue = positiveIntOrNull.intValue();
                // Hide the view until the saved position has been restored
                if (keyboardScrollView.getVisibility() == 0 && intValue != 0) {
                    keyboardScrollView.setVisibility(4);
                }
                ViewTreeObserver viewTreeObserver = keyboardScrollView.getViewTreeObserver();
                viewTreeObserver.addOnGlobalLayoutListener(new RestoreScrollListener(keyboardScrollView, intValue, viewTreeObserver));
            }
        }
    }
}
