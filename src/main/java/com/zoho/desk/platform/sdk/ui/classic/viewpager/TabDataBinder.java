/*
 * A one-argument function that receives view data and binds tab pages into the captured TabLayout.
 * It calls ZPlatformTabLayoutBindingKt.bindPages with the captured item, the item's key and the
 * host listener. Each call rebinds using whatever view data it is given.
 */
package com.zoho.desk.platform.sdk.ui.classic.viewpager;

import com.zoho.desk.platform.binder.core.data.ZPlatformViewData;
import com.zoho.desk.platform.proto.ZPlatformUIProto;
import com.zoho.desk.platform.sdk.ui.classic.ZPlatformComponentListener;

public final class TabDataBinder extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
  public final /* synthetic */ ZPlatformComponentListener $host;
  public final /* synthetic */ ZPlatformUIProto.ZPItem $item;
  public final /* synthetic */ com.google.android.material.tabs.TabLayout $tabLayout;

  public TabDataBinder(com.google.android.material.tabs.TabLayout tabLayout, String str, ZPlatformUIProto.ZPItem item, ZPlatformComponentListener host) {
    super(1);
    this.$tabLayout = tabLayout;
    this.$item = item;
    this.$host = host;
  }

  @Override
  public Object invoke(Object obj) {
    // The view data is not null-checked here, so a null value is handed on to bindPages as it is.
    ZPlatformViewData it = (ZPlatformViewData)obj;
    com.google.android.material.tabs.TabLayout tabLayout = this.$tabLayout;
    String key = this.$item.getKey();
    // The item's key must be non-null, because it is passed to bindPages as the pages' key. A null
    // key fails here before any binding happens.
    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(key, "key");
    ZPlatformTabLayoutBindingKt.bindPages(tabLayout, it, key, this.$item, this.$host);
    return kotlin.Unit.INSTANCE;
  }
}
