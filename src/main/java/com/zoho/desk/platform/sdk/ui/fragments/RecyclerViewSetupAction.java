/*
 * Runs when the bottom sheet's RecyclerView is supplied: it stores the view on the screen, sizes
 * its height from the configured detent, and tints its overscroll edge effect. The tint comes from
 * the list segment style's tint colour id together with the component listener's theme data.
 */
package com.zoho.desk.platform.sdk.ui.fragments;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zoho.desk.platform.proto.ZPlatformUIProto;
import com.zoho.desk.platform.sdk.ui.classic.ViewStyleKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class RecyclerViewSetupAction extends Lambda<Unit> implements Function1<RecyclerView, Unit> {
    public final ZPlatformBottomSheetFragment $screen;

    public RecyclerViewSetupAction(ZPlatformBottomSheetFragment zPlatformBottomSheetFragment) {
        super(1);
        this.$screen = zPlatformBottomSheetFragment;
    }

    @Override
    public Unit invoke(RecyclerView recyclerView) {
        Intrinsics.checkNotNullParameter(recyclerView, "it");
        ZPlatformBottomSheetFragment zPlatformBottomSheetFragment = this.$screen;
        // The view is stored first because the sizing step below reads it back from the screen.
        zPlatformBottomSheetFragment.recyclerView = recyclerView;
        // Fill the sheet for full and half-expandable detents, otherwise wrap content
        int height = -2;
        if (ScreenUtilsKt.getDetentState(zPlatformBottomSheetFragment) == ZPlatformUIProto.ZPScreen.ZPScreenConfiguration.ZPDetentState.full || ScreenUtilsKt.getDetentState(zPlatformBottomSheetFragment) == ZPlatformUIProto.ZPScreen.ZPScreenConfiguration.ZPDetentState.halfExpandable) {
            height = -1;
        }
        ViewGroup listView = zPlatformBottomSheetFragment.recyclerView;
        String tintColorId = null;
        // When the view has no layout params yet, the height step is skipped entirely.
        ViewGroup.LayoutParams layoutParams = listView == null ? null : listView.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.height = height;
        }
        ZPlatformUIProto.ZPSegment listSegment = this.$screen.listSegment;
        // tintColorId stays null when the screen has no list segment or the segment has no style,
        // and is then passed on as null.
        if (listSegment != null) {
            ZPlatformUIProto.ZPItemStyle style = listSegment.getStyle();
            if (style != null) {
                tintColorId = style.getTintColorId();
            }
        }
        ViewStyleKt.applyEdgeEffectColor(recyclerView, tintColorId, this.$screen.getComponentListener().zPlatformThemeData);
        return Unit.INSTANCE;
    }
}
