/*
 * Pushes a list of content pattern data into the host list's adapter. With the flag set, the items
 * are appended after the adapter's current items. Otherwise they replace the adapter's items
 * wholesale. A host with no adapter yet drops the data silently.
 */
package com.zoho.desk.platform.sdk.ui.classic.listview;

import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData;
import com.zoho.desk.platform.sdk.ui.classic.listview.adapter.ListItemAdapter;
import com.zoho.desk.platform.sdk.ui.classic.recyclerview.adapter.LoadMoreAdapter;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ListDataHandler extends Lambda implements Function1 {

    public final DynamicListView host;
    /**
     * Chooses append (true) or replace (false), and is fixed at construction.
     */
    public final boolean multiSelect;

    public ListDataHandler(boolean multiSelect, DynamicListView host) {
        super(1);
        this.host = host;
        this.multiSelect = multiSelect;
    }

    @Override
    public Object invoke(Object data) {
        // This is an unchecked cast; the null check that follows makes a null list fail before any
        // adapter call.
        ArrayList<ZPlatformContentPatternData> items = (ArrayList<ZPlatformContentPatternData>) data;
        Intrinsics.checkNotNullParameter(items, "data");
        if (multiSelect) {
            ListItemAdapter adapter = host.adapter;
            if (adapter != null) {
                // appends using the adapter's default insert position
                adapter.insertItems(items, adapter.items.size());
            }
        } else {
            LoadMoreAdapter adapter = host.adapter;
            if (adapter != null) {
                adapter.setItems(items);
            }
        }
        return Unit.INSTANCE;
    }
}
