package com.zoho.desk.platform.sdk.ui.classic.screens;

import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData;
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData;
import com.zoho.desk.platform.sdk.ui.classic.ItemViewFactory;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * A lambda function that returns an ArrayList of ZPlatformViewData objects
 * representing section items associated with the provided content pattern data.
 *
 * @return An ArrayList of ZPlatformViewData objects representing section items.
 */
public final class SectionItemsLoader extends Lambda<ArrayList<ZPlatformViewData>> implements Function0<ArrayList<ZPlatformViewData>> {
        public final ContentPatternAdapter adapter;

        public final ZPlatformContentPatternData data;

        public SectionItemsLoader(ContentPatternAdapter contentPatternAdapter, ZPlatformContentPatternData data) {
            super(0);
            adapter = contentPatternAdapter;
            this.data = data;
        }

        public final ArrayList<ZPlatformViewData> invoke() {
            // Without a section segment there are no section items, so null is returned and
            // getSectionItems is never called.
            if (adapter.sectionSegment == null) {
                return null;
            }

            // Section view data is collected without a pattern key and filtered through
            // getSectionItems together with this item's data.
            return adapter.adapterData.getSectionItems.invoke(data, ItemViewFactory.collectSegmentViewDataByKey$default(adapter.sectionSegment, adapter.adapterData.componentListener.zPlatformUIData, null, 2));
        }
    }
