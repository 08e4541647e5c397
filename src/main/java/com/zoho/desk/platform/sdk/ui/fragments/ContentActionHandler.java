/*
 * Forwards a ZPAction and its ZPlatformContentPatternData to BaseScreenFragment.performAction on
 * the held fragment, acting as a two-argument Kotlin function that returns Unit.
 */
package com.zoho.desk.platform.sdk.ui.fragments;

import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData;
import com.zoho.desk.platform.proto.ZPlatformUIProto;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ContentActionHandler extends Lambda implements Function2 {
   public final BaseScreenFragment fragment;

   public ContentActionHandler(BaseScreenFragment owner) {
      super(2);
      this.fragment = owner;
   }

   public Object invoke(Object arg1, Object arg2) {
      ZPlatformUIProto.ZPAction action = (ZPlatformUIProto.ZPAction)arg1;
      ZPlatformContentPatternData platformListContentPatternData = (ZPlatformContentPatternData)arg2;
      // Unlike ActionPatternHandler, both arguments must be non-null here; a null one makes
      // checkNotNullParameter throw before any action runs.
      Intrinsics.checkNotNullParameter(action, "action");
      Intrinsics.checkNotNullParameter(platformListContentPatternData, "platformListContentPatternData");
      BaseScreenFragment.performAction(this.fragment, action, platformListContentPatternData);
      return Unit.INSTANCE;
   }
}
