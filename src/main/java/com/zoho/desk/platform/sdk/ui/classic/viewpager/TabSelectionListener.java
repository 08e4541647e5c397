/*
 * A TabLayout listener that restyles a tab's text as its selection changes. Selecting applies the
 * selected item's style and unselecting applies the unselected item's style, both through
 * ZPlatformTabLayoutBindingKt.applyTabTextStyle with the host listener. Reselecting does nothing,
 * and a null item for either state leaves the tab's text as it was.
 */
package com.zoho.desk.platform.sdk.ui.classic.viewpager;

import com.zoho.desk.platform.proto.ZPlatformUIProto;
import com.zoho.desk.platform.sdk.ui.classic.ZPlatformComponentListener;

public final class TabSelectionListener implements com.google.android.material.tabs.TabLayout.OnTabSelectedListener {
  public final /* synthetic */ ZPlatformComponentListener $host;
  public final /* synthetic */ ZPlatformUIProto.ZPItem $selectedItem;
  public final /* synthetic */ ZPlatformUIProto.ZPItem $unselectedItem;

  public TabSelectionListener(ZPlatformUIProto.ZPItem selectedItem, ZPlatformComponentListener host, ZPlatformUIProto.ZPItem unselectedItem) {
    this.$selectedItem = selectedItem;
    this.$host = host;
    this.$unselectedItem = unselectedItem;
  }

  @Override
  public void onTabReselected(com.google.android.material.tabs.TabLayout.Tab tab) {
  }

  @Override
  public void onTabSelected(com.google.android.material.tabs.TabLayout.Tab tab) {
    ZPlatformUIProto.ZPItem item = this.$selectedItem;
    // Without a selected item, the tab keeps whatever text style it already had.
    if (item == null) {
      return;
    }
    ZPlatformTabLayoutBindingKt.applyTabTextStyle(item, tab, this.$host);
  }

  @Override
  public void onTabUnselected(com.google.android.material.tabs.TabLayout.Tab tab) {
    ZPlatformUIProto.ZPItem item = this.$unselectedItem;
    // A null unselected item likewise leaves the tab styled as it was while selected.
    if (item == null) {
      return;
    }
    ZPlatformTabLayoutBindingKt.applyTabTextStyle(item, tab, this.$host);
  }
}
