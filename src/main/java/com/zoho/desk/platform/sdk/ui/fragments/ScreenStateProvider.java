/*
 * Returns the owning fragment's viewState as read at call time, so later changes to that field are
 * seen.
 */
package com.zoho.desk.platform.sdk.ui.fragments;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ScreenStateProvider extends Lambda implements Function0 {
   public final BaseScreenFragment fragment;

   public ScreenStateProvider(BaseScreenFragment owner) {
      super(0);
      this.fragment = owner;
   }

   public Object invoke() {
      return this.fragment.viewState;
   }
}
