package com.zoho.desk.platform.sdk.ui.viewmodel;

import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData;

import java.util.ArrayList;

// Posts loaded list items, together with the given flag, to the view model's result stream.
public final class ListItemsHandler extends i.s.c.k_2 implements i.s.b.l_2<ArrayList<ZPlatformContentPatternData>, i.n_2> {
    public final ListDataViewModel viewModel;
    /**
     * Fixed when the handler is built and sent unchanged with every list this handler posts.
     */
    public final boolean visible;

    public ListItemsHandler(ListDataViewModel listDataViewModel, boolean isVisible) {
        super(1);
        viewModel = listDataViewModel;
        visible = isVisible;
    }

    @Override
    public i.n_2 invoke(ArrayList<ZPlatformContentPatternData> it) {
        viewModel.resultSubject.d(new com.zoho.desk.platform.sdk.util.SuccessLoadMoreState(it, visible));
        return i.n_2.a;
    }
}
