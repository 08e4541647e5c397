/*
 * Adds each non-null ZPlatformListDataBridge it receives to the owning fragment's
 * nestedDataBridges; a null argument is ignored, and every call returns Unit.
 */
package com.zoho.desk.platform.sdk.ui.fragments;

import com.zoho.desk.platform.binder.core.ZPlatformListDataBridge;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ListDataBridgeRegistrar2 extends Lambda implements Function1 {
   public final BaseScreenFragment fragment;

   public ListDataBridgeRegistrar2(BaseScreenFragment owner) {
      super(1);
      this.fragment = owner;
   }

   public Object invoke(Object arg) {
      ZPlatformListDataBridge it = (ZPlatformListDataBridge)arg;
      if (it != null) {
         fragment.nestedDataBridges.add(it);
      }

      return Unit.INSTANCE;
   }
}
