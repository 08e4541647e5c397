/*
 * Serves as the failure callback for list loading. When invoked with a UI state type, it pushes a
 * FailureLoadMoreState into the view model's resultSubject; that state holds the state type and
 * the isLoadMore flag captured at construction. It then returns Unit.
 */
package com.zoho.desk.platform.sdk.ui.viewmodel;

import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants.ZPUIStateType;
import com.zoho.desk.platform.sdk.util.FailureLoadMoreState;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class StateFailCallback extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function1<ZPUIStateType, kotlin.Unit> {
    public final BottomSheetViewModel viewModel;
    public final boolean isLoadMore;

    public StateFailCallback(BottomSheetViewModel bottomSheetViewModel, boolean isLoadMore) {
        // Arity 1 matches the single argument of Function1.
        super(1);
        this.viewModel = bottomSheetViewModel;
        this.isLoadMore = isLoadMore;
    }

    @Override
    public kotlin.Unit invoke(ZPUIStateType zPUIStateType) {
        // Throws on a null state type, so nothing is emitted for it.
        Intrinsics.checkNotNullParameter(zPUIStateType, "it");
        this.viewModel.resultSubject.onNext(new FailureLoadMoreState(zPUIStateType, this.isLoadMore));
        return kotlin.Unit.INSTANCE;
    }
}
