/*
 * Finds the first ViewPager2 in a view hierarchy, returning null when there is none.
 */
package com.zoho.desk.platform.sdk.ui.classic.viewpager;

import android.view.View;
import android.view.ViewGroup;

public final class ViewPagerFinder {
  // Depth-first search for the first pager in the view tree
  public static final androidx.viewpager2.widget.ViewPager2 findViewPager(View view) {
    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "view");
    // The view itself is checked first, so a pager passed in is returned directly and its own
    // children are never searched.
    if (view instanceof androidx.viewpager2.widget.ViewPager2) {
      return (androidx.viewpager2.widget.ViewPager2)view;
    }
    if (view instanceof ViewGroup) {
      ViewGroup viewGroup = (ViewGroup)view;
      int childCount = viewGroup.getChildCount();
      int index = 0;
      // Each child's whole subtree is searched before the next sibling, so a pager nested in child
      // 0 wins over one that is child 1. Non-group views and empty groups fall through to null.
      if (0 < childCount) {
        while (true) {
          int nextIndex = index + 1;
          View childAt = viewGroup.getChildAt(index);
          kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(childAt, "view.getChildAt(i)");
          androidx.viewpager2.widget.ViewPager2 inner = findViewPager(childAt);
          if (inner != null) {
            return inner;
          }
          if (nextIndex >= childCount) {
            break;
          }
          index = nextIndex;
        }
      }
    }
    return null;
  }
}
