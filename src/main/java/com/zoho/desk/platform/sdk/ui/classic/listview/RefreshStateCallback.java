/*
 * Forwards each UI state reported during a refresh started by DynamicListView.refresh to the list
 * view's bindUiState.
 */
package com.zoho.desk.platform.sdk.ui.classic.listview;

import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class RefreshStateCallback extends Lambda implements Function1 {

    public final DynamicListView listView;

    public RefreshStateCallback(DynamicListView listView) {
        super(1);
        this.listView = listView;
    }

    @Override
    public Object invoke(Object obj) {
        ZPlatformUIProtoConstants.ZPUIStateType it = (ZPlatformUIProtoConstants.ZPUIStateType) obj;
        listView.bindUiState(it);
        return Unit.INSTANCE;
    }
}
