/*
 * Takes a freshly loaded suggestion list and puts it into the view's adapter, redrawing only when
 * the content differs. It is the result callback for both full loads and searches started by
 * AutocompleteView.
 */
package com.zoho.desk.platform.sdk.ui.classic.autocomplete;

import com.zoho.desk.platform.binder.core.ZPlatformDiffUtil;
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData;
import com.zoho.desk.platform.sdk.ui.classic.autocomplete.adapter.AutoSuggestionAdapter;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;

public final class DataUpdateHandler extends Lambda<Unit> implements Function1<ArrayList<ZPlatformContentPatternData>, Unit> {
    public final AutocompleteView autocompleteView;

    public DataUpdateHandler(AutocompleteView autocompleteView) {
        super(1);
        this.autocompleteView = autocompleteView;
    }

    @Override
    public Unit invoke(ArrayList<ZPlatformContentPatternData> data) {
        AutoSuggestionAdapter autoSuggestionAdapter = this.autocompleteView.adapter;
        if (autoSuggestionAdapter != null) {
            // With no adapter yet, the incoming results are dropped.
            ZPlatformDiffUtil zPlatformDiffUtil = autoSuggestionAdapter.diffUtil;
            // The list counts as changed unless the diff util reports every item and its content as the same
            boolean changed = true;
            // The comparison runs before dataList is replaced, so the diff util is consulted while
            // the old list is still in the adapter. Example: an old list of 3 and a new list of 2
            // differ in size, so changed stays true without any diff call; two empty lists skip
            // the loop and cause no redraw.
            if (zPlatformDiffUtil != null && autoSuggestionAdapter.dataList.size() == data.size()) {
                changed = false;
                int size = autoSuggestionAdapter.dataList.size();
                for (int index = 0; index < size; index++) {
                    if (!(autoSuggestionAdapter.diffUtil.isItemSame(index, index) && autoSuggestionAdapter.diffUtil.isContentSame(index, index))) {
                        changed = true;
                        break;
                    }
                }
            }
            // The new items always replace the old ones, even when no redraw follows, so a later
            // redraw shows them.
            autoSuggestionAdapter.dataList.clear();
            autoSuggestionAdapter.dataList.addAll(data);
            // The adapter is notified whenever the list changed, including when it became empty.
            if (changed) {
                autoSuggestionAdapter.notifyDataSetChanged();
            }
        }
        return Unit.INSTANCE;
    }
}
