/*
 * Runs the side effects of selecting one page. It tells the input action bridge the tab view key,
 * the tab item's key and the position, then writes the position and the adapter's saved state into
 * the component's view-state Bundle. invoke builds a fresh instance through create and runs that
 * instance's invokeSuspend directly, so this object only carries the captured values. The body
 * never suspends.
 */
package com.zoho.desk.platform.sdk.ui.classic.viewpager;

import android.os.Bundle;

import com.zoho.desk.platform.binder.core.action.ZPlatformInputActionBridge;
import com.zoho.desk.platform.proto.ZPlatformUIProto;
import com.zoho.desk.platform.sdk.ui.classic.ZPlatformComponentListener;
import com.zoho.desk.platform.sdk.ui.classic.viewpager.adapter.PageFragmentAdapter;
import com.zoho.desk.platform.sdk.ui.util.ZPlatformUtilKt;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(
   f = "ZPlatformViewPager.kt",
   l = {},
   i = {},
   s = {},
   n = {},
   m = "invokeSuspend",
   c = "com.zoho.desk.platform.sdk.ui.classic.viewpager.ZPlatformViewPagerKt$zPlatformViewPager$1$child$1$2$1"
)
public final class PageSelectedCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   public final ZPlatformComponentListener $component;
   public final String $tabViewKey;
   public final ZPlatformUIProto.ZPItem $tabItem;
   public final int $pos;
   public final PageFragmentAdapter $adapter;

   public PageSelectedCoroutine(
      final ZPlatformComponentListener component,
      final String tabViewKey,
      final ZPlatformUIProto.ZPItem tabItem,
      final int pos,
      final PageFragmentAdapter adapter,
      final Continuation<? super PageSelectedCoroutine> completion
   ) {
      // Arity 2 matches invoke's scope and completion arguments.
      super(2, (Continuation) completion);
      this.$component = component;
      this.$tabViewKey = tabViewKey;
      this.$tabItem = tabItem;
      this.$pos = pos;
      this.$adapter = adapter;
   }

   @Override
   public final Continuation<Unit> create(Object value, Continuation<?> completion) {
      return (Continuation<Unit>) (Continuation) (new PageSelectedCoroutine(this.$component, this.$tabViewKey, this.$tabItem, this.$pos, this.$adapter, (Continuation) completion));
   }

   @Override
   public Object invoke(Object scope, Object completion) {
      // The body runs on the instance returned by create, not on this one, so each run gets its
      // own continuation.
      return ((PageSelectedCoroutine) (Object) this.create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      // If the coroutine was resumed with a failure, this rethrows it and none of the side effects
      // run.
      ResultKt.throwOnFailure($result);
      ZPlatformInputActionBridge inputActionBridge = this.$component.zPlatformInputActionBridge;
      // With no bridge, the notification is skipped but the view state below is still written.
      if (inputActionBridge != null) {
         String tabViewKey = this.$tabViewKey;
         String key = this.$tabItem.getKey();
         inputActionBridge.onPageSelected(tabViewKey, key, this.$pos);
      }

      // The page position and the adapter state go under separate keys, VIEW_PAGER_PAGE and
      // VIEW_PAGER_STATE. Each lookup is null-checked, so a component without view state skips
      // both writes.
      Bundle bundle = ZPlatformUtilKt.getViewState(this.$component);
      if (bundle != null) {
         bundle.putInt("VIEW_PAGER_PAGE", this.$pos);
      }

      bundle = ZPlatformUtilKt.getViewState(this.$component);
      if (bundle != null) {
         PageFragmentAdapter adapter = this.$adapter;
         // A null adapter puts null under the key, which replaces any earlier saved state instead
         // of leaving it in place.
         bundle.putParcelable("VIEW_PAGER_STATE", adapter == null ? null : adapter.saveState());
      }

      return Unit.INSTANCE;
   }
}
