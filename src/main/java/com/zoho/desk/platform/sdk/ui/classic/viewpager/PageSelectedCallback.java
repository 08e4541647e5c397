/*
 * Turns a selected page position into a call to PageSelectedCoroutine, started through
 * ZPlatformUtilKt.runOnMainCoroutineScope. The page-selection report and the view-state saving
 * therefore run from a coroutine instead of inside this callback.
 */
package com.zoho.desk.platform.sdk.ui.classic.viewpager;

import com.zoho.desk.platform.proto.ZPlatformUIProto;
import com.zoho.desk.platform.sdk.ui.classic.ZPlatformComponentListener;
import com.zoho.desk.platform.sdk.ui.classic.viewpager.adapter.PageFragmentAdapter;
import com.zoho.desk.platform.sdk.ui.util.ZPlatformUtilKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class PageSelectedCallback extends Lambda<Unit> implements Function1<Integer, Unit> {
   public final ZPlatformComponentListener $component;
   public final String $tabViewKey;
   public final ZPlatformUIProto.ZPItem $tabItem;
   public final PageFragmentAdapter $adapter;

   public PageSelectedCallback(
      final ZPlatformComponentListener component, final String tabViewKey, final ZPlatformUIProto.ZPItem tabItem, final PageFragmentAdapter adapter
   ) {
      // Arity 1 matches the single Integer argument of invoke.
      super(1);
      this.$component = component;
      this.$tabViewKey = tabViewKey;
      this.$tabItem = tabItem;
      this.$adapter = adapter;
   }

   @Override
   public Unit invoke(Integer position) {
      // A null position would throw here, before any coroutine is started.
      int pos = position.intValue();
      // The coroutine gets the captured values plus this position; its completion is null because
      // the scope supplies the real continuation when it runs.
      ZPlatformUtilKt.runOnMainCoroutineScope(
         new PageSelectedCoroutine(this.$component, this.$tabViewKey, this.$tabItem, pos, this.$adapter, null)
      );
      return Unit.INSTANCE;
   }
}
