package com.zoho.desk.platform.sdk.ui.classic.screens;

import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData;
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData;
import com.zoho.desk.platform.sdk.ui.classic.ItemViewFactory;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * A lambda function that takes a string key as input and returns a list
 * of ZPlatformViewData objects associated with the provided content pattern data.
 *
 * @param key The key used to retrieve relevant child items.
 * @return An ArrayList of ZPlatformViewData objects representing child items.
 */
public final class ChildItemsLoader extends Lambda<ArrayList<ZPlatformViewData>> implements Function1<String, ArrayList<ZPlatformViewData>> {
        public final ContentPatternAdapter adapter;

        public final ZPlatformContentPatternData data;

        public ChildItemsLoader(ContentPatternAdapter adapter, ZPlatformContentPatternData data) {
            // Arity 1: one key argument.
            super(1);
            this.adapter = adapter;
            this.data = data;
        }

        /**
         * Collects the item segment's view data for the given key and passes it with this item's
         * data through getItems. Whatever the callback returns, including null, is returned.
         */
        public final ArrayList<ZPlatformViewData> invoke(String it) {
            return adapter.adapterData.getItems.invoke(data, ItemViewFactory.collectSegmentViewDataByKey(adapter.itemSegment, adapter.adapterData.componentListener.zPlatformUIData, it));
        }
    }
