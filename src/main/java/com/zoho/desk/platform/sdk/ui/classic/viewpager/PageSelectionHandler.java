/*
 * A callback taking a page id and a position that reports the page selection to the listener's
 * input action bridge, adding the item id captured at construction. When either the listener or
 * its bridge is null, the selection is ignored.
 */
package com.zoho.desk.platform.sdk.ui.classic.viewpager;

import com.zoho.desk.platform.binder.core.action.ZPlatformInputActionBridge;
import com.zoho.desk.platform.sdk.ui.classic.ZPlatformComponentListener;

public final class PageSelectionHandler extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function2 {
  public final /* synthetic */ String $itemId;
  public final /* synthetic */ ZPlatformComponentListener $this_bindPages;

  public PageSelectionHandler(ZPlatformComponentListener listener, String itemId) {
    super(2);
    this.$this_bindPages = listener;
    this.$itemId = itemId;
  }

  @Override
  public Object invoke(Object idArg, Object positionArg) {
    String id = (String)idArg;
    // The position arrives boxed as any Number and is narrowed with intValue.
    int position = ((Number)positionArg).intValue();
    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(id, "id");
    ZPlatformComponentListener listener = this.$this_bindPages;
    if (listener != null) {
      ZPlatformInputActionBridge bridge = listener.zPlatformInputActionBridge;
      if (bridge != null) {
        // The arguments go in the order page id, captured item id, position.
        bridge.onPageSelected(id, this.$itemId, position);
      }
    }
    return kotlin.Unit.INSTANCE;
  }
}
