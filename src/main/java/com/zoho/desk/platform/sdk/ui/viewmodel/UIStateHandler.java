/*
 * Failure callback for a content load on an edit list view model: the received state type becomes
 * a plain FailureState on resultSubject, without the flag that UIStateFailHandler adds.
 */
package com.zoho.desk.platform.sdk.ui.viewmodel;

import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants;

// Posts a failed content load to the view model's result stream.
public final class UIStateHandler extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function1<ZPlatformUIProtoConstants.ZPUIStateType, kotlin.Unit> {
    public final EditListViewModel viewModel;

    public UIStateHandler(EditListViewModel editListViewModel) {
        super(1);
        viewModel = editListViewModel;
    }

    @Override
    public kotlin.Unit invoke(ZPlatformUIProtoConstants.ZPUIStateType it) {
        viewModel.resultSubject.onNext(new com.zoho.desk.platform.sdk.util.FailureState(it));
        return kotlin.Unit.INSTANCE;
    }
}
