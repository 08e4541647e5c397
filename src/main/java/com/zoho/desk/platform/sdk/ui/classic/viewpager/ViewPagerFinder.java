package com.zoho.desk.platform.sdk.ui.classic.viewpager;

import android.view.View;
import android.view.ViewGroup;

public final class ViewPagerFinder {
  // Depth-first search for the first pager in the view tree
  public static final e.d0.b.g_2 findViewPager(View view) {
    i.s.c.j_2.f(view, "view");
    // The view itself is tested before its children, so a match is returned without searching
    // inside it.
    if (view instanceof e.d0.b.g_2) {
      return (e.d0.b.g_2)view;
    }
    if (view instanceof ViewGroup) {
      ViewGroup viewGroup = (ViewGroup)view;
      int childCount = viewGroup.getChildCount();
      int index = 0;
      if (0 < childCount) {
        while (true) {
          int nextIndex = index + 1;
          View childAt = viewGroup.getChildAt(index);
          i.s.c.j_2.e(childAt, "view.getChildAt(i)");
          e.d0.b.g_2 inner = findViewPager(childAt);
          if (inner != null) {
            return inner;
          }
          // Children are searched in index order; the first child whose subtree holds a match ends
          // the search.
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
