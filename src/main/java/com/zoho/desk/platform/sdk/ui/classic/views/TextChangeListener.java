/*
 * Forwards text edits of an input view to the screen's input action bridge. Each call sends the
 * stored view key, the item's key and the new text to onTextChange.
 */
package com.zoho.desk.platform.sdk.ui.classic.views;

import com.zoho.desk.platform.binder.core.action.ZPlatformInputActionBridge;
import com.zoho.desk.platform.proto.ZPlatformUIProto;
import com.zoho.desk.platform.sdk.ui.classic.ZPlatformComponentListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class TextChangeListener extends Lambda implements Function1 {
  public final ZPlatformUIProto.ZPItem item;

  public final ZPlatformComponentListener screenContext;
  /**
   * The view key given at construction, passed as the first argument to the bridge on every
   * change.
   */
  public final String text;

  public TextChangeListener(ZPlatformComponentListener listener, String viewKey, ZPlatformUIProto.ZPItem item) {
    super(1);
    this.screenContext = listener;
    this.text = viewKey;
    this.item = item;
  }

  @Override
  public Object invoke(Object value) {
    String newText = (String) value;
    ZPlatformComponentListener listener = this.screenContext;
    ZPlatformInputActionBridge inputBridge;
    // If the listener or its bridge is absent, the change is dropped without any error.
    if (listener != null && (inputBridge = listener.zPlatformInputActionBridge) != null) {
      String viewKey = this.text;
      String key = this.item.getKey();
      // A null item key throws here rather than reaching the bridge.
      Intrinsics.checkNotNullExpressionValue(key, "item.key");
      inputBridge.onTextChange(viewKey, key, newText);
    }
    return Unit.INSTANCE;
  }
}
