/*
 * Zero-argument Kotlin function that posts ZPUIStateType.UNRECOGNIZED to the view model's
 * uiStateEvent, so the observer that sees states from UiStateCallback also sees unrecognized ones.
 */
package com.zoho.desk.platform.sdk.ui.viewmodel;

import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class UnrecognizedStateCallback extends Lambda implements Function0 {
    public final BaseUiViewModel viewModel;

    public UnrecognizedStateCallback(BaseUiViewModel viewModel) {
        super(0);
        this.viewModel = viewModel;
    }

    @Override
    public Object invoke() {
        viewModel.uiStateEvent.postValue(ZPlatformUIProtoConstants.ZPUIStateType.UNRECOGNIZED);
        return Unit.INSTANCE;
    }
}
