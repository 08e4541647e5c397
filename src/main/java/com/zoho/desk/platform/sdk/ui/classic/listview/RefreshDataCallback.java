/*
 * Replaces every adapter row with the list the bridge returns after DynamicListView.refresh, and
 * does nothing if no adapter has been built yet.
 */
package com.zoho.desk.platform.sdk.ui.classic.listview;

import com.zoho.desk.platform.sdk.ui.classic.recyclerview.adapter.LoadMoreAdapter;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;

public final class RefreshDataCallback extends Lambda implements Function1 {

        public final DynamicListView listView;

        public RefreshDataCallback(DynamicListView listView) {
            super(1);
            this.listView = listView;
        }

        @Override
        public Object invoke(Object obj) {
            ArrayList it = (ArrayList) obj;
            LoadMoreAdapter loadMoreAdapter = listView.adapter;
            if (loadMoreAdapter != null) {
                // The whole row list is swapped, so rows from before the refresh are not kept.
                loadMoreAdapter.setItems(it);
            }
            return Unit.INSTANCE;
        }
    }
