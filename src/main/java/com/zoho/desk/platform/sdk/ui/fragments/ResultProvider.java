/*
 * On each call, supplies the result of BaseScreenFragment.collectBundleData for the held fragment,
 * so the data is gathered when asked, not when this object is created.
 */
package com.zoho.desk.platform.sdk.ui.fragments;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ResultProvider extends Lambda implements Function0 {
   public final BaseScreenFragment fragment;

   public ResultProvider(BaseScreenFragment owner) {
      super(0);
      this.fragment = owner;
   }

   public Object invoke() {
      return BaseScreenFragment.collectBundleData(this.fragment);
   }
}
