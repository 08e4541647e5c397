/*
 * Runs the fragment's default back handling after turning off the back-press callback of the
 * parent fragment, when that parent is a BaseScreenFragment, and returns Unit.
 */
package com.zoho.desk.platform.sdk.ui.fragments;

import androidx.fragment.app.Fragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ParentRefreshDisabler extends Lambda implements Function0 {
   public final BaseScreenFragment fragment;

   public ParentRefreshDisabler(BaseScreenFragment owner) {
      super(0);
      this.fragment = owner;
   }

   public Object invoke() {
      Fragment parentFragment = this.fragment.getParentFragment();
      BaseScreenFragment parent;
      if (parentFragment instanceof BaseScreenFragment) {
         parent = (BaseScreenFragment)parentFragment;
      } else {
         parent = null;
      }

      // The parent's callback is disabled first so it no longer receives back presses; a missing
      // parent or one of another type is skipped.
      if (parent != null) {
         parent.backPressCallback.setEnabled(false);
      }

      BaseScreenFragment.backClickedDefault(this.fragment, false, 1, (Object)null);
      return Unit.INSTANCE;
   }
}
