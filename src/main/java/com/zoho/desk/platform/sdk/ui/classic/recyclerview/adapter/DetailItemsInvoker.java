/*
 * Binds one content entry to the adapter's getDetailItems function, so a caller holding only a
 * list of view data can ask for that entry's detail items.
 */
package com.zoho.desk.platform.sdk.ui.classic.recyclerview.adapter;

import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData;
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class DetailItemsInvoker extends Lambda<ArrayList<ZPlatformViewData>> implements Function1<ArrayList<ZPlatformViewData>, ArrayList<ZPlatformViewData>> {
    public final PatternListAdapter this$0;
    public final ZPlatformContentPatternData $contentData;

    public DetailItemsInvoker(PatternListAdapter patternListAdapter, ZPlatformContentPatternData zPlatformContentPatternData) {
        super(1);
        this.this$0 = patternListAdapter;
        this.$contentData = zPlatformContentPatternData;
    }

    /**
     * The given list and the captured content data are passed on unchanged. When getDetailItems is
     * not set, the result is null rather than the input list, so callers must handle null.
     */
    public final ArrayList<ZPlatformViewData> invoke(ArrayList<ZPlatformViewData> arrayList) {
        Function2<ZPlatformContentPatternData, ArrayList<ZPlatformViewData>, ArrayList<ZPlatformViewData>> pVar = this.this$0.adapterData.getDetailItems;
        return pVar == null ? null : (ArrayList<ZPlatformViewData>) pVar.invoke(this.$contentData, arrayList);
    }
}
