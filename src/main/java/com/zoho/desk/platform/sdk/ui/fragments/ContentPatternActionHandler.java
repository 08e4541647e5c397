/*
 * Routes a ZPAction and content pattern data to the held fragment's performActionLocal rather than
 * the static performAction, acting as a two-argument Kotlin function that returns Unit.
 */
package com.zoho.desk.platform.sdk.ui.fragments;

import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData;
import com.zoho.desk.platform.proto.ZPlatformUIProto;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ContentPatternActionHandler extends Lambda implements Function2 {
   public final BaseScreenFragment fragment;

   public ContentPatternActionHandler(BaseScreenFragment owner) {
      super(2);
      this.fragment = owner;
   }

   public Object invoke(Object arg1, Object arg2) {
      ZPlatformUIProto.ZPAction action = (ZPlatformUIProto.ZPAction)arg1;
      ZPlatformContentPatternData contentPatternData = (ZPlatformContentPatternData)arg2;
      Intrinsics.checkNotNullParameter(action, "action");
      // Both arguments must be non-null or the call throws before performActionLocal runs; the
      // content data is reported under the name platformListContentPatternData.
      Intrinsics.checkNotNullParameter(contentPatternData, "platformListContentPatternData");
      this.fragment.performActionLocal(action, contentPatternData);
      return Unit.INSTANCE;
   }
}
