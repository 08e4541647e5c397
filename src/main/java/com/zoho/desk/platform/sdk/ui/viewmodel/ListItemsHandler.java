/*
 * Success callback for a list data view model's load: each call wraps the received items in a
 * SuccessLoadMoreState with the flag fixed at construction and emits it on that model's
 * resultSubject.
 */
package com.zoho.desk.platform.sdk.ui.viewmodel;

import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData;

import java.util.ArrayList;

// Posts loaded list items, together with the given flag, to the view model's result stream.
public final class ListItemsHandler extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function1<ArrayList<ZPlatformContentPatternData>, kotlin.Unit> {
    public final ListDataViewModel viewModel;
    /**
     * Fixed per instance; for example, a handler built with true tags every batch it posts with
     * true.
     */
    public final boolean visible;

    public ListItemsHandler(ListDataViewModel listDataViewModel, boolean isVisible) {
        super(1);
        viewModel = listDataViewModel;
        visible = isVisible;
    }

    @Override
    public kotlin.Unit invoke(ArrayList<ZPlatformContentPatternData> it) {
        viewModel.resultSubject.onNext(new com.zoho.desk.platform.sdk.util.SuccessLoadMoreState(it, visible));
        return kotlin.Unit.INSTANCE;
    }
}
