/*
 * When invoked with no arguments, saves the pager adapter's state into the component's view-state
 * Bundle. It uses the same VIEW_PAGER_STATE key that PageSelectedCoroutine writes after each page
 * change.
 */
package com.zoho.desk.platform.sdk.ui.classic.viewpager;

import android.os.Bundle;

import com.zoho.desk.platform.sdk.ui.classic.ZPlatformComponentListener;
import com.zoho.desk.platform.sdk.ui.classic.viewpager.adapter.PageFragmentAdapter;
import com.zoho.desk.platform.sdk.ui.util.ZPlatformUtilKt;

import kotlin.Unit;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

public final class ViewPagerStateSaver extends Lambda<Unit> implements Function0<Unit> {
   public final ZPlatformComponentListener $component;
   public final PageFragmentAdapter $adapter;

   public ViewPagerStateSaver(ZPlatformComponentListener component, PageFragmentAdapter adapter) {
      super(0);
      this.$component = component;
      this.$adapter = adapter;
   }

   @Override
   public Unit invoke() {
      Bundle bundle = ZPlatformUtilKt.getViewState(this.$component);
      // Without a view-state Bundle nothing is saved; with a null adapter the key is set to null.
      if (bundle != null) {
         PageFragmentAdapter adapter = this.$adapter;
         bundle.putParcelable("VIEW_PAGER_STATE", adapter == null ? null : adapter.saveState());
      }

      return Unit.INSTANCE;
   }
}
