/*
 * Builds one view per entry of the adapter's data list inside the given content view. Entries are
 * handled in list order. Each entry gets a fresh vertical container appended to the content view.
 * That container is wrapped in a PatternHolder, registered in the adapter's holders map under the
 * entry's unique id, and then bound through bindHolder.
 */
package com.zoho.desk.platform.sdk.ui.classic.screens;

import android.content.Context;
import android.view.ViewGroup;

import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData;
import com.zoho.desk.platform.sdk.ui.classic.customviews.MinHeightLinearLayout;

import java.util.Iterator;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * A lambda function that adds a container for each content pattern of the adapter
 * to the given content child and binds the pattern data to it.
 */
public final class ChildrenBinder extends Lambda<Unit> implements Function1<ViewGroup, Unit> {
    public final ContentPatternAdapter adapter;

    public ChildrenBinder(ContentPatternAdapter adapter) {
        super(1);
        this.adapter = adapter;
    }

    public final Unit invoke(ViewGroup viewGroup) {
        Intrinsics.checkNotNullParameter(viewGroup, "contentChild");
        ContentPatternAdapter adapter = this.adapter;
        Iterator<ZPlatformContentPatternData> iterator = adapter.dataList.iterator();
        // The index passed to bindHolder is the entry's position in dataList, which
        // PatternHolder.bind uses to compare the entry's section with the previous entry's.
        int index = 0;
        while (iterator.hasNext()) {
            ZPlatformContentPatternData item = iterator.next();
            int nextIndex = index + 1;
            // The index turns negative only after int overflow past Integer.MAX_VALUE entries, and
            // the Kotlin helper throws in that case.
            if (index < 0) {
                kotlin.collections.CollectionsKt.throwIndexOverflow();
                throw null;
            }

            Context context = adapter.parentView.getContext();
            MinHeightLinearLayout container = ScreenViewsKt.createContainer(context);
            viewGroup.addView(container);

            ContentPatternAdapter.PatternHolder holder = adapter.new PatternHolder(container);
            // Entries that share a unique id overwrite each other here, so later updateItem calls
            // reach only the last such holder.
            adapter.holders.put(item.getUniqueId(), holder);
            // A new holder has an empty container, so bindHolder always takes its full bind path
            // here.
            adapter.bindHolder(holder, index, item);
            index = nextIndex;
        }
        return Unit.INSTANCE;
    }
}
