/*
 * Load-more listener that asks the host list view to load more data each time the adapter calls
 * onLoadMore. The page number and last item are used only for a null check.
 */
package com.zoho.desk.platform.sdk.ui.classic.listview;

import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData;
import com.zoho.desk.platform.sdk.ui.classic.recyclerview.adapter.LoadMoreAdapter;

import kotlin.jvm.internal.Intrinsics;

public final class PatternDataRefresher implements LoadMoreAdapter.LoadMoreListener {

    public final DynamicListView host;

    public PatternDataRefresher(DynamicListView host) {
        this.host = host;
    }

    @Override
    public void onLoadMore(int page, Object lastData) {
        Intrinsics.checkNotNullParameter((ZPlatformContentPatternData) lastData, "lastData");
        DynamicListView.loadData(host, null, true, 1);
    }
}
