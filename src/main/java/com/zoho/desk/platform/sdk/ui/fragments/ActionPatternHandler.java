/*
 * Adapts a two-argument Kotlin function call into an action dispatch on the owning screen
 * fragment. The first argument is cast to a ZPAction and the second to pattern data, both go to
 * BaseScreenFragment.performAction, and the call returns Unit.
 */
package com.zoho.desk.platform.sdk.ui.fragments;

import com.zoho.desk.platform.binder.core.data.ZPlatformPatternData;
import com.zoho.desk.platform.proto.ZPlatformUIProto;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ActionPatternHandler extends Lambda implements Function2 {
   public final BaseScreenFragment fragment;

   public ActionPatternHandler(BaseScreenFragment owner) {
      super(2);
      this.fragment = owner;
   }

   public Object invoke(Object arg1, Object arg2) {
      ZPlatformUIProto.ZPAction action = (ZPlatformUIProto.ZPAction)arg1;
      ZPlatformPatternData patternData = (ZPlatformPatternData)arg2;
      // Only the action is null-checked, so null pattern data is passed through to performAction
      // unchanged.
      Intrinsics.checkNotNullParameter(action, "action");
      BaseScreenFragment.performAction(this.fragment, action, patternData);
      return Unit.INSTANCE;
   }
}
