/*
 * Forwards each UI state reported during a search started by DynamicListView.search to the list
 * view's bindUiState.
 */
package com.zoho.desk.platform.sdk.ui.classic.listview;

import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class SearchStateCallback extends Lambda implements Function1 {

    public final DynamicListView listView;

    public SearchStateCallback(DynamicListView listView) {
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
