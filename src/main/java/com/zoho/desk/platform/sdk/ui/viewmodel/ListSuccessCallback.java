/*
 * Serves as the success callback for list loading, as a one-argument function object. When invoked
 * with the loaded rows, it pushes a SuccessLoadMoreState into the view model's resultSubject; that
 * state holds the rows and the isLoadMore flag captured at construction. It then returns Unit.
 */
package com.zoho.desk.platform.sdk.ui.viewmodel;

import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData;
import com.zoho.desk.platform.sdk.util.SuccessLoadMoreState;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;

public final class ListSuccessCallback extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function1<ArrayList<ZPlatformContentPatternData>, kotlin.Unit> {
    public final BottomSheetViewModel viewModel;
    public final boolean isLoadMore;

    public ListSuccessCallback(BottomSheetViewModel bottomSheetViewModel, boolean isLoadMore) {
        // Arity 1 matches the single argument of Function1.
        super(1);
        this.viewModel = bottomSheetViewModel;
        this.isLoadMore = isLoadMore;
    }

    @Override
    public kotlin.Unit invoke(ArrayList<ZPlatformContentPatternData> arrayList) {
        // Throws on a null list before anything is emitted.
        Intrinsics.checkNotNullParameter(arrayList, "it");
        this.viewModel.resultSubject.onNext(new SuccessLoadMoreState(arrayList, this.isLoadMore));
        return kotlin.Unit.INSTANCE;
    }
}
