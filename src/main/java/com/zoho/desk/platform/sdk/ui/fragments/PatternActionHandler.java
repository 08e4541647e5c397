/*
 * Forwards a ZPAction and optional pattern data to the held fragment's performActionLocal, acting
 * as a two-argument Kotlin function that returns Unit.
 */
package com.zoho.desk.platform.sdk.ui.fragments;

import com.zoho.desk.platform.binder.core.data.ZPlatformPatternData;
import com.zoho.desk.platform.proto.ZPlatformUIProto;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class PatternActionHandler extends Lambda implements Function2 {
   public final BaseScreenFragment fragment;

   public PatternActionHandler(BaseScreenFragment owner) {
      super(2);
      this.fragment = owner;
   }

   public Object invoke(Object arg1, Object arg2) {
      ZPlatformUIProto.ZPAction action = (ZPlatformUIProto.ZPAction)arg1;
      ZPlatformPatternData patternData = (ZPlatformPatternData)arg2;
      // Only the action is checked, so null pattern data passes straight through to
      // performActionLocal.
      Intrinsics.checkNotNullParameter(action, "action");
      this.fragment.performActionLocal(action, patternData);
      return Unit.INSTANCE;
   }
}
