/*
 * Passes a list of view data to the bottom sheet's listViewModel for top navigation binding and
 * returns whatever bindTopNavigation returns. listViewModel must be set before invoke, or an
 * UninitializedPropertyAccessException naming viewModel is thrown.
 */
package com.zoho.desk.platform.sdk.ui.fragments;

import java.util.ArrayList;

import com.zoho.desk.platform.sdk.ui.viewmodel.BaseUiViewModel;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class TopNavigationBinder extends Lambda implements Function1 {
    public final ZPlatformBottomSheetFragment $screen;

    public TopNavigationBinder(ZPlatformBottomSheetFragment zPlatformBottomSheetFragment) {
        super(1);
        this.$screen = zPlatformBottomSheetFragment;
    }

    @Override
    public Object invoke(Object obj) {
        // The argument is cast without a type check, so anything other than an ArrayList fails
        // with ClassCastException before the null check.
        ArrayList arrayList = (ArrayList) obj;
        Intrinsics.checkNotNullParameter(arrayList, "viewDataList");
        BaseUiViewModel viewModel = this.$screen.listViewModel;
        if (viewModel != null) {
            return viewModel.bindTopNavigation(arrayList);
        }
        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        throw null;
    }
}
