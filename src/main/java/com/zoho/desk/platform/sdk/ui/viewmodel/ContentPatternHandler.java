/*
 * Wraps an edit list view model as a one-argument Kotlin function so it can be passed as a success
 * callback. Each call puts the received item in a SuccessState, emits it on that model's
 * resultSubject and returns Unit.
 */
package com.zoho.desk.platform.sdk.ui.viewmodel;

import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData;

// Posts loaded content data to the view model's result stream.
public final class ContentPatternHandler extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function1<ZPlatformContentPatternData, kotlin.Unit> {
    public final EditListViewModel viewModel;

    public ContentPatternHandler(EditListViewModel editListViewModel) {
        // The argument 1 is the function's arity, matching the single invoke parameter.
        super(1);
        viewModel = editListViewModel;
    }

    @Override
    public kotlin.Unit invoke(ZPlatformContentPatternData it) {
        viewModel.resultSubject.onNext(new com.zoho.desk.platform.sdk.util.SuccessState(it));
        return kotlin.Unit.INSTANCE;
    }
}
