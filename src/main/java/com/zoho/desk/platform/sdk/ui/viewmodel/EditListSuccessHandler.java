/*
 * Success callback for an edit list load: it wraps the received item list in a
 * SuccessLoadMoreState with the flag fixed to false and emits it on the edit list model's
 * resultSubject.
 */
package com.zoho.desk.platform.sdk.ui.viewmodel;

import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData;

import java.util.ArrayList;

// Posts the loaded edit list items to the view model's result stream.
public final class EditListSuccessHandler extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function1<ArrayList<ZPlatformContentPatternData>, kotlin.Unit> {
    public final EditListViewModel viewModel;

    public EditListSuccessHandler(EditListViewModel editListViewModel) {
        // The argument 1 states that this function takes one argument.
        super(1);
        viewModel = editListViewModel;
    }

    @Override
    public kotlin.Unit invoke(ArrayList<ZPlatformContentPatternData> it) {
        viewModel.resultSubject.onNext(new com.zoho.desk.platform.sdk.util.SuccessLoadMoreState(it, false));
        return kotlin.Unit.INSTANCE;
    }
}
