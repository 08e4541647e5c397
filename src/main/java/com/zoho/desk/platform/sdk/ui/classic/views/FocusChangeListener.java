/*
 * Forwards focus changes of an input view to the screen's input action bridge. Each call passes
 * the stored view key, the item's key and the new focus state to onFocusChange.
 */
package com.zoho.desk.platform.sdk.ui.classic.views;

import com.zoho.desk.platform.binder.core.action.ZPlatformInputActionBridge;
import com.zoho.desk.platform.proto.ZPlatformUIProto;
import com.zoho.desk.platform.sdk.ui.classic.ZPlatformComponentListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class FocusChangeListener extends Lambda implements Function1 {
  public final ZPlatformUIProto.ZPItem item;

  public final ZPlatformComponentListener screenContext;
  public final String text;

  public FocusChangeListener(ZPlatformComponentListener listener, String viewKey, ZPlatformUIProto.ZPItem item) {
    super(1);
    this.screenContext = listener;
    this.text = viewKey;
    this.item = item;
  }

  @Override
  public Object invoke(Object value) {
    // Unboxing assumes a non-null Boolean, so a null argument throws NullPointerException here.
    boolean booleanValue = ((Boolean) value).booleanValue();
    ZPlatformComponentListener listener = this.screenContext;
    ZPlatformInputActionBridge inputBridge;
    // With no listener or no bridge the event is dropped, and the call still returns Unit.
    if (listener != null && (inputBridge = listener.zPlatformInputActionBridge) != null) {
      String viewKey = this.text;
      String key = this.item.getKey();
      // A null item key fails here rather than reaching the bridge.
      Intrinsics.checkNotNullExpressionValue(key, "item.key");
      inputBridge.onFocusChange(viewKey, key, booleanValue);
    }
    return Unit.INSTANCE;
  }
}
