/*
 * Reacts to a Boolean by running the fragment's default back handling. The value is unboxed but
 * ignored, so true and false behave the same.
 */
package com.zoho.desk.platform.sdk.ui.fragments;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class RefreshOnToggle extends Lambda implements Function1 {
   public final BaseScreenFragment fragment;

   public RefreshOnToggle(BaseScreenFragment owner) {
      super(1);
      this.fragment = owner;
   }

   public Object invoke(Object arg) {
      ((Boolean)arg).booleanValue();
      BaseScreenFragment.backClickedDefault(this.fragment, false, 1, (Object)null);
      return Unit.INSTANCE;
   }
}
