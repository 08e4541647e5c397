/*
 * Builds a view for a nested item on behalf of a BaseScreenFragment by passing the item, the
 * fragment's context, its view model's navigation handler and its nested component listener to
 * ItemViewFactory.createItemView. It yields null when the fragment is not added, so callers must
 * accept a missing view. The nested component listener must be set before this runs.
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

public final class NestedViewFactory extends Lambda<View> implements Function2<ZPlatformUIProto.ZPItem, ZPlatformComponentListener, View> {
    public final BaseScreenFragment $fragment;

    public NestedViewFactory(BaseScreenFragment baseScreenFragment) {
        super(2);
        this.$fragment = baseScreenFragment;
    }

    @Override
    public final View invoke(ZPlatformUIProto.ZPItem zPItem, ZPlatformComponentListener zPlatformComponentListener) {
        ZPlatformUIProto.ZPItem visibleItem;
        Intrinsics.checkNotNullParameter(zPItem, "$this$copy");
        BaseScreenFragment baseScreenFragment = this.$fragment;
        // isAdded is checked first because requireContext throws on a detached fragment; returning
        // null avoids that exception.
        if (!baseScreenFragment.isAdded()) {
            visibleItem = null;
        } else {
            visibleItem = zPItem;
        }
        if (visibleItem == null) {
            return null;
        }
        Context requireContext = baseScreenFragment.requireContext();
        Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext()");
        BaseUiViewModel baseViewModel = baseScreenFragment.baseViewModel;
        // The handler stays null when baseViewModel is not set and is then passed on as null.
        ZPlatformOnNavigationHandler zPlatformOnNavigationHandler = null;
        if (!(baseViewModel == null)) {
            zPlatformOnNavigationHandler = baseViewModel.navigationHandler;
        }
        ZPlatformComponentListener nestedListener = baseScreenFragment.nestedComponentListener;
        if (nestedListener != null) {
            return ItemViewFactory.createItemView(zPItem, requireContext, zPlatformOnNavigationHandler, nestedListener);
        }
        // Reached only when nestedComponentListener is still null; the exception names the
        // listener property.
        Intrinsics.throwUninitializedPropertyAccessException("zPlatformNestedComponentListener");
        throw null;
    }
}
