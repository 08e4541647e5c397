/*
 * Builds the pattern items for one content entry on demand: it gathers the view data of the
 * adapter's section segment and hands it, with the captured content data, to the adapter's
 * getPatternItems function.
 */
package com.zoho.desk.platform.sdk.ui.classic.recyclerview.adapter;

import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData;
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData;
import com.zoho.desk.platform.proto.ZPlatformUIProto;
import com.zoho.desk.platform.sdk.ui.classic.ItemViewFactory;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class DetailItemsProvider extends Lambda<ArrayList<ZPlatformViewData>> implements Function0<ArrayList<ZPlatformViewData>> {
    public final PatternListAdapter this$0;
    public final ZPlatformContentPatternData $contentData;

    public DetailItemsProvider(PatternListAdapter patternListAdapter, ZPlatformContentPatternData zPlatformContentPatternData) {
        super(0);
        this.this$0 = patternListAdapter;
        this.$contentData = zPlatformContentPatternData;
    }

    /**
     * Returns null without calling getPatternItems when the adapter has no section segment.
     */
    public ArrayList<ZPlatformViewData> invoke() {
        PatternListAdapter adapter = this.this$0;
        ZPlatformUIProto.ZPSegment sectionSegment = adapter.sectionSegment;
        ArrayList<ZPlatformViewData> arrayList = null;
        if (sectionSegment != null) {
            // sectionSegment and zPlatformUIData are read from the adapter at call time, not at
            // construction, so each invoke reflects the adapter's current state.
            ArrayList collectSegmentViewDataByKey$default = ItemViewFactory.collectSegmentViewDataByKey$default(sectionSegment, adapter.adapterData.componentListener.zPlatformUIData, null, 2);
            PatternListAdapter adapterData = this.this$0;
            ZPlatformContentPatternData zPlatformContentPatternData = this.$contentData;
            arrayList = adapterData.adapterData.getPatternItems.invoke(zPlatformContentPatternData, collectSegmentViewDataByKey$default);
        }
        return arrayList;
    }
}
