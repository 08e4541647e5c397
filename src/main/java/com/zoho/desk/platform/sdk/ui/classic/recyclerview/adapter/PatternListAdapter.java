/*
 * Extends LoadMoreAdapter, which keeps the items, the header flag and the loading state, and adds
 * the holders that build rows from proto segments. The header row uses headerSegment with
 * getPatternItems; every data row uses listSegment with getListItems. On each bind, a row is
 * cleared and rebuilt. The segment item matching the data's pattern key is found, its view data is
 * collected and passed through the bridge function, and the items are added with a per-row
 * listener copy. Rows are given view types by their pattern key's hash, so RecyclerView keeps
 * separate holder pools per pattern.
 */
package com.zoho.desk.platform.sdk.ui.classic.recyclerview.adapter;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData;
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData;
import com.zoho.desk.platform.proto.ZPlatformUIProto;
import com.zoho.desk.platform.sdk.ui.classic.ItemViewFactory;
import com.zoho.desk.platform.sdk.ui.classic.ZPlatformComponentListener;
import com.zoho.desk.platform.sdk.ui.classic.listview.adapter.ViewDataByKeyFinder;

import kotlin.jvm.functions.Function2;

import java.util.ArrayList;

/**
 * The list screen's RecyclerView adapter: a header row built from the header segment, then one row
 * per content pattern data built from the list segment's pattern of the same key.
 */
public final class PatternListAdapter extends LoadMoreAdapter<ZPlatformContentPatternData, ZPlatformContentPatternData, Object> {

    /**
     * Settings from the screen, built once and read by every holder. The constructor takes raw
     * Function2 and LoadMoreListener types and assigns them to the typed fields without a check.
     */
    public static final class AdapterData {
        public final Function2<ZPlatformContentPatternData, ArrayList<ZPlatformViewData>, ArrayList<ZPlatformViewData>> getListItems;
        public final Function2<ZPlatformContentPatternData, ArrayList<ZPlatformViewData>, ArrayList<ZPlatformViewData>> getPatternItems;
        public final Function2<ZPlatformContentPatternData, ArrayList<ZPlatformViewData>, ArrayList<ZPlatformViewData>> getDetailItems;
        public final ZPlatformComponentListener componentListener;
        public final LoadMoreAdapter.LoadMoreListener<ZPlatformContentPatternData> loadMoreListener;
        public final int loadMoreOffset;
        public final ZPlatformUIProto.ZPListStyle listStyle;

        public AdapterData(Function2 getListItems, Function2 getPatternItems, Function2 getDetailItems,
                ZPlatformComponentListener componentListener, LoadMoreAdapter.LoadMoreListener loadMoreListener,
                int loadMoreOffset, ZPlatformUIProto.ZPListStyle listStyle) {
            this.getListItems = getListItems;
            this.getPatternItems = getPatternItems;
            this.getDetailItems = getDetailItems;
            this.componentListener = componentListener;
            this.loadMoreListener = loadMoreListener;
            this.loadMoreOffset = loadMoreOffset;
            this.listStyle = listStyle;
        }
    }

    /**
     * Builds the header row.
     */
    public final ZPlatformUIProto.ZPSegment headerSegment;
    /**
     * Holds the patterns for the data rows, picked per row by pattern key.
     */
    public final ZPlatformUIProto.ZPSegment listSegment;
    public final ZPlatformUIProto.ZPSegment sectionSegment;
    public final AdapterData adapterData;
    /** The header row's container, once it is built. */
    public ViewGroup sectionContainer;
    /**
     * Mirrors the flag last given to setLoadingMore.
     */
    public boolean isLoadingMore;

    public PatternListAdapter(ZPlatformUIProto.ZPSegment headerSegment, ZPlatformUIProto.ZPSegment listSegment,
            ZPlatformUIProto.ZPSegment sectionSegment, AdapterData adapterData) {
        // The load-more listener and offset go to the base adapter, which owns the load-more
        // behaviour.
        super(adapterData.loadMoreListener, adapterData.loadMoreOffset);
        this.headerSegment = headerSegment;
        this.listSegment = listSegment;
        this.sectionSegment = sectionSegment;
        this.adapterData = adapterData;
    }

    /** Shows the header row for the given data. */
    public final void setPendingData(ZPlatformContentPatternData data) {
        // The header sits at adapter position 0. The first call inserts that position and turns
        // headerEnabled on; later calls only rebind it.
        setHeaderData(data);
        if (!headerEnabled) {
            headerEnabled = true;
            notifyItemInserted(0);
        } else {
            notifyItemChanged(0);
        }
    }

    public final void setLoadingMore(boolean loadingMore) {
        isLoadingMore = loadingMore;
        // The local flag and the base adapter's loading state are set together, so they stay in
        // step.
        setLoading(loadingMore);
    }

    @Override
    public int getDataViewType(int position) {
        // With a header, data starts at position 1; for example, position 3 reads items index 2.
        // Without a header, the position is the index.
        String patternKey = items.get(position - (headerEnabled ? 1 : 0)).getPatternKey();
        // A null pattern key gives view type 0.
        return patternKey != null ? patternKey.hashCode() : 0;
    }

    /**
     * Each row is full width, as tall as its content, and stacks the pattern's views vertically.
     */
    private static LinearLayout newRow(ViewGroup parent) {
        LinearLayout row = new LinearLayout(parent.getContext());
        row.setOrientation(LinearLayout.VERTICAL);
        row.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return row;
    }

    @Override
    public ItemViewHolder<ZPlatformContentPatternData> onCreateHeaderViewHolder(ViewGroup parent) {
        // Each header holder created replaces the stored container.
        sectionContainer = newRow(parent);
        return new PatternViewHolder(sectionContainer, headerSegment, adapterData.getPatternItems);
    }

    @Override
    public ItemViewHolder<ZPlatformContentPatternData> onCreateDataViewHolder(ViewGroup parent, int viewType) {
        // viewType is not used here. Every data row gets the same segment and binder, and the
        // pattern is chosen from the data when the row is bound.
        return new PatternViewHolder(newRow(parent), listSegment, adapterData.getListItems);
    }

    /** Builds the segment's pattern for the data's key and binds the values the bridge gives. */
    public final class PatternViewHolder extends ItemViewHolder<ZPlatformContentPatternData> {
        public final ViewGroup container;
        public final ZPlatformUIProto.ZPSegment segment;
        public final Function2<ZPlatformContentPatternData, ArrayList<ZPlatformViewData>, ArrayList<ZPlatformViewData>> binder;

        public PatternViewHolder(ViewGroup container, ZPlatformUIProto.ZPSegment segment,
                Function2<ZPlatformContentPatternData, ArrayList<ZPlatformViewData>, ArrayList<ZPlatformViewData>> binder) {
            super(container);
            this.container = container;
            this.segment = segment;
            this.binder = binder;
        }

        @Override
        public void bindItem(ZPlatformContentPatternData data) {
            // Holders are reused across rows of any data, so the previous views are removed first.
            // A null segment or an unknown pattern key leaves the row empty.
            container.removeAllViews();
            if (segment == null) {
                return;
            }
            ZPlatformComponentListener listener = adapterData.componentListener;
            // The UI data for the lookup comes from the listener when there is one, otherwise
            // null.
            ZPlatformUIProto.ZPItem pattern = ItemViewFactory.findSegmentItemByKey(segment, listener == null ? null : listener.zPlatformUIData, data.getPatternKey());
            if (pattern == null) {
                return;
            }
            ArrayList<ZPlatformViewData> viewData = ItemViewFactory.collectViewData(pattern, listener == null ? null : listener.zPlatformUIData);
            // Without a binder, the collected view data is used as it is. With one, the bridge
            // gets the row's data and the collected list, and returns the list to bind.
            ArrayList<ZPlatformViewData> bound = binder == null ? viewData : binder.invoke(data, viewData);
            // Each row gets its own listener copy with a PatternActionCallback tied to this row's
            // data and a ChildActionCallback tied to this adapter. Without a listener, the row is
            // built with none.
            ZPlatformComponentListener itemListener = listener == null ? null
                    : ZPlatformComponentListener.copy$default(listener, new PatternActionCallback(PatternListAdapter.this, data), new ChildActionCallback(PatternListAdapter.this), null, null, null, null, null, null, null, null, null, null, null, null, null, null, false, 131068);
            // The built items find their values by key in the bound list, and the row's uniqueId
            // is their record id.
            ItemViewFactory.addItemView(pattern, container, data.getUniqueId(), new ViewDataByKeyFinder(bound), itemListener);
        }
    }
}
