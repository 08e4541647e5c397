/*
 * Failure callback for an edit list load: it wraps the received UI state type in a
 * FailureLoadMoreState and emits it on the edit list model's resultSubject.
 */
package com.zoho.desk.platform.sdk.ui.viewmodel;

import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants;

// Posts a failed edit list load to the view model's result stream.
public final class UIStateFailHandler extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function1<ZPlatformUIProtoConstants.ZPUIStateType, kotlin.Unit> {
    public final EditListViewModel viewModel;

    public UIStateFailHandler(EditListViewModel editListViewModel) {
        super(1);
        viewModel = editListViewModel;
    }

    @Override
    public kotlin.Unit invoke(ZPlatformUIProtoConstants.ZPUIStateType it) {
        // The flag is always false here, matching the success state that EditListSuccessHandler
        // posts.
        viewModel.resultSubject.onNext(new com.zoho.desk.platform.sdk.util.FailureLoadMoreState(it, false));
        return kotlin.Unit.INSTANCE;
    }
}
