/*
 * Replaces a container's children with a newly built RecyclerView configured from screen segment
 * data. renderRecyclerView clears the container and creates the list view with an id derived from
 * the screen's uid. It sizes the view from the list segment, or makes it fill its parent, then
 * attaches the given layout manager and adapter. Insets and a size attribute from the flat
 * segment's style may adjust it before it is added and handed to the callback. Touches on the list
 * pass through ignoreTouch.
 */
package com.zoho.desk.platform.sdk.ui.classic.recyclerview;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPItemStyle;
import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPListStyle;
import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPListStyle.ZPListInset;
import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPScreen;
import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPSegment;
import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPSizeAttribute;
import com.zoho.desk.platform.sdk.ui.classic.Padding;
import com.zoho.desk.platform.sdk.ui.classic.ViewLayoutUtils;
import com.zoho.desk.platform.sdk.ui.classic.recyclerview.adapter.LoadMoreAdapter;
import com.zoho.desk.platform.sdk.ui.util.ZPlatformUtilKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class SegmentRecyclerViewBuilder {
    public static final void renderRecyclerView(ViewGroup viewGroup, ZPSegment list, ZPSegment flat, LoadMoreAdapter dataAdapter, RecyclerView.LayoutManager layoutManager, Function1<? super RecyclerView, Unit> onLayoutRendered, ZPScreen zpScreen) {
        Intrinsics.checkNotNullParameter(viewGroup, "<this>");
        Intrinsics.checkNotNullParameter(dataAdapter, "dataAdapter");
        Intrinsics.checkNotNullParameter(layoutManager, "layoutManager");
        Intrinsics.checkNotNullParameter(onLayoutRendered, "onLayoutRendered");
        Intrinsics.checkNotNullParameter(zpScreen, "zpScreen");
        // Clearing first means repeated calls leave only the newest RecyclerView in the container.
        viewGroup.removeAllViews();
        RecyclerView recyclerView = new RecyclerView(viewGroup.getContext(), null);
        // The id is the hash of the screen uid joined with a fixed suffix, so rebuilding for the
        // same screen produces the same id each time.
        recyclerView.setId(Intrinsics.stringPlus(zpScreen.getRUid(), "Z_PLATFORM_RECYCLER_VIEW").hashCode());
        ZPSizeAttribute zPSizeAttribute = list == null ? null : list.getSegmentSizeAttribute();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -1);
        Intrinsics.checkNotNullParameter(recyclerView, "<this>");
        Intrinsics.checkNotNullParameter(layoutParams, "params");
        // With no list segment, or no size attribute on it, the view takes the fallback params,
        // where -1 is MATCH_PARENT for both width and height.
        recyclerView.setLayoutParams(zPSizeAttribute != null ? ViewLayoutUtils.createSegmentLayoutParams(recyclerView, zPSizeAttribute, null, 0) : layoutParams);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(dataAdapter);
        recyclerView.setOnTouchListener(SegmentRecyclerViewBuilder::ignoreTouch);
        if (flat != null) {
            ZPItemStyle style = flat.getStyle();
            if (style != null) {
                ZPListStyle listStyle = style.getListStyle();
                if (listStyle != null) {
                    ZPListInset listInset = listStyle.getListInset();
                    if (listInset != null) {
                        if (flat.getStyle().getListStyle().hasListInset()) {
                            // With an inset present, clipping to padding is switched off, so items
                            // scroll through the padded area instead of being cut at the padding
                            // edge.
                            recyclerView.setClipToPadding(false);
                        }
                        Intrinsics.checkNotNullParameter(recyclerView, "<this>");
                        Context context = recyclerView.getContext();
                        Intrinsics.checkNotNullExpressionValue(context, "context");
                        Number value = listInset.getAll().getValue();
                        value.floatValue();
                        // The uniform value counts only when the inset explicitly sets it.
                        // Otherwise it is dropped so that the per-side values below take over.
                        if (!listInset.hasAll()) {
                            value = null;
                        }
                        // A uniform inset applies to every side; otherwise the per-side values are used.
                        Padding updateViewPadding = value != null ? new Padding(ZPlatformUtilKt.dpToPx(value.floatValue(), context), ZPlatformUtilKt.dpToPx(value.floatValue(), context), ZPlatformUtilKt.dpToPx(value.floatValue(), context), ZPlatformUtilKt.dpToPx(value.floatValue(), context)) : null;
                        if (updateViewPadding == null) {
                            // Each side is passed through dpToPx with the view's own context. The
                            // order is left, top, right, bottom, matching the Padding built from
                            // the uniform value.
                            updateViewPadding = new Padding(ZPlatformUtilKt.dpToPx(listInset.getLeft(), context), ZPlatformUtilKt.dpToPx(listInset.getTop(), context), ZPlatformUtilKt.dpToPx(listInset.getRight(), context), ZPlatformUtilKt.dpToPx(listInset.getBottom(), context));
                        }
                        ViewLayoutUtils.applyPaddingInsets(recyclerView, updateViewPadding);
                    }
                }
            }
        }
        if (flat != null) {
            ZPSizeAttribute segmentSizeAttribute = flat.getSegmentSizeAttribute();
            if (segmentSizeAttribute != null) {
                // This runs after the layout params and padding are in place, so the flat
                // segment's size attribute acts on the already configured view.
                ViewLayoutUtils.applySizeAttribute(recyclerView, segmentSizeAttribute);
            }
        }
        viewGroup.addView(recyclerView);
        // The callback runs only after the view is attached to the container, so it receives a
        // RecyclerView that already has a parent.
        onLayoutRendered.invoke(recyclerView);
    }

    /**
     * Returning false leaves the event unconsumed, so scrolling and item touches still work. The
     * keyboard-hiding call runs on every touch event the list receives, including moves.
     */
    public static final boolean ignoreTouch(View view, MotionEvent motionEvent) {
        Intrinsics.checkNotNullExpressionValue(view, "v");
        ZPlatformUtilKt.hideKeyboard(view, false, 1);
        return false;
    }
}
