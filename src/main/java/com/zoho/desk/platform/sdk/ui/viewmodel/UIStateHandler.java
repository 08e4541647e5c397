package com.zoho.desk.platform.sdk.ui.viewmodel;

import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants;

// Posts a failed content load to the view model's result stream.
public final class UIStateHandler extends i.s.c.k_2 implements i.s.b.l_2<ZPlatformUIProtoConstants.ZPUIStateType, i.n_2> {
    public final EditListViewModel viewModel;

    public UIStateHandler(EditListViewModel editListViewModel) {
        super(1);
        viewModel = editListViewModel;
    }

    @Override
    public i.n_2 invoke(ZPlatformUIProtoConstants.ZPUIStateType it) {
        // Uses the plain failure state, not the load-more one used by UIStateFailHandler.
        viewModel.resultSubject.d(new com.zoho.desk.platform.sdk.util.FailureState(it));
        return i.n_2.a;
    }
}
