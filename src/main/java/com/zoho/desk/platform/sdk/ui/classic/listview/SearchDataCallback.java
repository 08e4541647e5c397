/*
 * Replaces every adapter row with the search results the bridge returns after
 * DynamicListView.search; if no adapter exists yet, the results are dropped.
 */
package com.zoho.desk.platform.sdk.ui.classic.listview;

import com.zoho.desk.platform.sdk.ui.classic.recyclerview.adapter.LoadMoreAdapter;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;

public final class SearchDataCallback extends Lambda implements Function1 {

    public final DynamicListView listView;

    public SearchDataCallback(DynamicListView listView) {
        super(1);
        this.listView = listView;
    }

    @Override
    public Object invoke(Object obj) {
        ArrayList it = (ArrayList) obj;
        LoadMoreAdapter loadMoreAdapter = listView.adapter;
        if (loadMoreAdapter != null) {
            loadMoreAdapter.setItems(it);
        }
        return Unit.INSTANCE;
    }
}
