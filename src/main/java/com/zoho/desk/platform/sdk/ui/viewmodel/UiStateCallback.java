/*
 * One-argument Kotlin function that posts each UI state it receives to the view model's
 * uiStateEvent, matching the uiStateChange callback that initState takes.
 */
package com.zoho.desk.platform.sdk.ui.viewmodel;

import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class UiStateCallback extends Lambda implements Function1 {
    public final BaseUiViewModel viewModel;

    public UiStateCallback(BaseUiViewModel viewModel) {
        super(1);
        this.viewModel = viewModel;
    }

    @Override
    public Object invoke(Object state) {
        // The cast is unchecked; an argument that is not a ZPUIStateType throws
        // ClassCastException.
        viewModel.uiStateEvent.postValue((ZPlatformUIProtoConstants.ZPUIStateType) state);
        return Unit.INSTANCE;
    }
}
