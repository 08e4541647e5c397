/*
 * Helpers that keep screen state in a Bundle. saveAppBarState and restoreAppBarState pair on the
 * Z_PLATFORM_COLLAPSE_STATE flag, and a null bundle makes both do nothing. restoreBottomSheetState
 * reads a sheet state from the fragment's viewState. createLayoutManager builds a grid or linear
 * layout manager from the adapter's list style and hands it the saved RECYCLER_VIEW_STATE
 * parcelable.
 */
package com.zoho.desk.platform.sdk.ui.classic.screens;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.zoho.desk.platform.proto.ZPlatformUIProto;
import com.zoho.desk.platform.sdk.ui.classic.recyclerview.adapter.PatternListAdapter.AdapterData;
import com.zoho.desk.platform.sdk.ui.fragments.ZPlatformBottomSheetFragment;
import com.zoho.desk.platform.sdk.ui.util.ZPlatformUtilKt;

public final class ViewStateKt {
  public static final void restoreAppBarState(AppBarLayout appBarLayout, Bundle bundle) {
    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(appBarLayout, "<this>");
    if (bundle == null) {
      return;
    }
    // A missing key restores the bar as expanded, because the default is true. The false argument
    // applies the change without animation.
    appBarLayout.setExpanded(bundle.getBoolean("Z_PLATFORM_COLLAPSE_STATE", true), false);
  }

  public static final Integer restoreBottomSheetState(ZPlatformBottomSheetFragment fragment) {
    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "<this>");
    Bundle arguments = fragment.viewState;
    if (arguments == null) {
      return null;
    }
    // An absent key reads as -1. With the check below, zero or any negative value is ignored, the
    // fragment is not notified and null is returned.
    int savedState = arguments.getInt("Z_PLATFORM_BOTTOM_SHEET_STATE", -1);
    Integer result = null;
    // Only a positive saved state is applied
    Integer positiveState = savedState > 0 ? Integer.valueOf(savedState) : null;
    if (positiveState != null) {
      int state = positiveState.intValue();
      // The fragment is notified before the value is returned, so a non-null result means
      // onBottomSheetStateChanged has already received that state.
      fragment.onBottomSheetStateChanged(state);
      result = Integer.valueOf(state);
    }
    return result;
  }

  public static final void saveAppBarState(AppBarLayout appBarLayout, Bundle bundle) {
    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(appBarLayout, "<this>");
    if (bundle == null) {
      return;
    }
    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(appBarLayout, "<this>");
    // The bar is fully expanded when its bottom edge equals its height
    boolean expanded = true;
    // For example, height 200 and bottom 200 stores true, while bottom 120 stores false.
    if (appBarLayout.getHeight() - appBarLayout.getBottom() != 0) {
      expanded = false;
    }
    bundle.putBoolean("Z_PLATFORM_COLLAPSE_STATE", expanded);
  }

  public static final RecyclerView.LayoutManager createLayoutManager(AdapterData adapterData, Context context, Bundle bundle) {
    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(adapterData, "<this>");
    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
    // A null bundle or an absent key gives a null parcelable, which is still passed to
    // onRestoreInstanceState below.
    Parcelable parcelable = bundle == null ? null : bundle.getParcelable("RECYCLER_VIEW_STATE");
    RecyclerView.LayoutManager layoutManager = null;
    ZPlatformUIProto.ZPListStyle.ZPListLayoutType layoutType = adapterData.listStyle == null ? null : adapterData.listStyle.getLayoutType();
    if (layoutType == ZPlatformUIProto.ZPListStyle.ZPListLayoutType.grid) {
      // When positiveFloatOrNull yields null, the grid gets one column. A count such as 2.7
      // becomes 2 columns through the int cast.
      Float positiveCount = ZPlatformUtilKt.positiveFloatOrNull(adapterData.listStyle.getGridColoumnCount());
      float columnCount = positiveCount == null ? 1.0f : positiveCount.floatValue();
      layoutManager = new GridLayoutManager((Context)context, (int)columnCount);
    }
    // Any layout type other than grid, or a null list style, ends here with a default vertical
    // LinearLayoutManager.
    if (layoutManager == null) {
      layoutManager = new LinearLayoutManager((Context)context);
    }
    layoutManager.onRestoreInstanceState(parcelable);
    return layoutManager;
  }
}
