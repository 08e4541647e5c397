package com.zoho.desk.platform.sdk.ui.classic.listview;

import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants;
import com.zoho.desk.platform.sdk.ui.classic.recyclerview.adapter.LoadMoreAdapter;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class UiStateHandler extends Lambda implements Function1 {

    public final DynamicListView host;
    public final boolean enabled;

    public UiStateHandler(boolean enabled, DynamicListView host) {
        super(1);
        this.host = host;
        this.enabled = enabled;
    }

    @Override
    public Object invoke(Object arg) {
        ZPlatformUIProtoConstants.ZPUIStateType uiStateType = (ZPlatformUIProtoConstants.ZPUIStateType) arg;
        Intrinsics.checkNotNullParameter(uiStateType, "uiStateType");
        // Loading is turned off before bindUiState runs. With the flag false or no adapter,
        // loading is left as it was and only the state is bound.
        if (enabled) {
            LoadMoreAdapter adapter = host.adapter;
            if (adapter != null) {
                adapter.setLoading(false);
            }
        }
        host.bindUiState(uiStateType);
        return Unit.INSTANCE;
    }
}
