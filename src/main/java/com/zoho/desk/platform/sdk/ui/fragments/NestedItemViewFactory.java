/*
 * Builds an Android View for a nested ZPItem on behalf of the owning fragment, using the
 * fragment's context, its view model's navigation handler and a component listener. It returns
 * null instead of a view when the fragment is not added, so callers must handle a missing view.
 */
package com.zoho.desk.platform.sdk.ui.fragments;

import android.content.Context;
import android.view.View;

import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnNavigationHandler;
import com.zoho.desk.platform.proto.ZPlatformUIProto;
import com.zoho.desk.platform.sdk.ui.classic.ItemViewFactory;
import com.zoho.desk.platform.sdk.ui.classic.ZPlatformComponentListener;
import com.zoho.desk.platform.sdk.ui.viewmodel.BaseUiViewModel;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class NestedItemViewFactory extends Lambda implements Function2 {
   public final BaseScreenFragment fragment;

   public NestedItemViewFactory(BaseScreenFragment owner) {
      super(2);
      this.fragment = owner;
   }

   public Object invoke(Object arg1, Object arg2) {
      ZPlatformUIProto.ZPItem item = (ZPlatformUIProto.ZPItem)arg1;
      ZPlatformComponentListener listener = (ZPlatformComponentListener)arg2;
      Intrinsics.checkNotNullParameter(item, "$this$$receiver");
      // Views are only built while the fragment is attached.
      ZPlatformUIProto.ZPItem it;
      // requireContext throws on a detached fragment, so the attached check comes first and a
      // detached fragment yields null.
      if (this.fragment.isAdded()) {
         it = item;
      } else {
         it = null;
      }

      View view = null;
      if (it != null) {
         Context context = this.fragment.requireContext();
         Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
         BaseScreenFragment owner = this.fragment;
         BaseUiViewModel viewModel = owner.baseViewModel;
         ZPlatformOnNavigationHandler navigationHandler;
         // With no view model yet, the item is built with a null navigation handler.
         if (viewModel == null) {
            navigationHandler = null;
         } else {
            navigationHandler = viewModel.navigationHandler;
         }

         // A listener passed by the caller wins; otherwise nestedComponentListener is used, and if
         // that is also unset the call throws.
         if (listener == null) {
            listener = owner.nestedComponentListener;
            if (listener == null) {
               Intrinsics.throwUninitializedPropertyAccessException("zPlatformNestedComponentListener");
               throw null;
            }
         }

         view = ItemViewFactory.createItemView(it, context, navigationHandler, listener);
      }

      return view;
   }
}
