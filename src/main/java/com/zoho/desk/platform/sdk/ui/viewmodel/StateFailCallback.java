package com.zoho.desk.platform.sdk.ui.viewmodel;

import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants.ZPUIStateType;
import com.zoho.desk.platform.sdk.util.FailureLoadMoreState;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Failure counterpart of ListSuccessCallback: reports the failure state together with the
 * isLoadMore flag the request was made with.
 */
public final class StateFailCallback extends k_2 implements l_2<ZPUIStateType, n_2> {
    public final BottomSheetViewModel viewModel;
    public final boolean isLoadMore;

    public StateFailCallback(BottomSheetViewModel bottomSheetViewModel, boolean isLoadMore) {
        super(1);
        this.viewModel = bottomSheetViewModel;
        this.isLoadMore = isLoadMore;
    }

    @Override
    public n_2 invoke(ZPUIStateType zPUIStateType) {
        Intrinsics.checkNotNullParameter(zPUIStateType, "it");
        this.viewModel.resultSubject.d(new FailureLoadMoreState(zPUIStateType, this.isLoadMore));
        return n_2.a;
    }
}
