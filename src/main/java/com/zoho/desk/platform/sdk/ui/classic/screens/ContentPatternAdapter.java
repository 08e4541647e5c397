/*
 * Renders a list of content pattern entries as views inside a parent view and keeps them up to
 * date. ChildrenBinder creates one PatternHolder per entry and calls bindHolder. updateItem later
 * swaps an entry in dataList and rebinds its holder, found by unique id in holders. bindHolder
 * either rebuilds a holder through PatternHolder.bind, which lays out an optional section header
 * plus the item view, or, when the pattern key is unchanged and views exist, posts fresh values
 * into the existing views. The values come from the callbacks in AdapterData.
 */
package com.zoho.desk.platform.sdk.ui.classic.screens;

import android.view.View;
import android.view.ViewGroup;

import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData;
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData;
import com.zoho.desk.platform.proto.ZPlatformUIProto;
import com.zoho.desk.platform.sdk.navigation.data.ZPlatformUILiveData;
import com.zoho.desk.platform.sdk.ui.classic.ItemViewFactory;
import com.zoho.desk.platform.sdk.ui.classic.ViewLayoutUtils;
import com.zoho.desk.platform.sdk.ui.classic.ZPlatformComponentListener;
import com.zoho.desk.platform.sdk.ui.util.ZPlatformUtilKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * An adapter class for managing and displaying a list of content pattern data in a parent view.
 *
 * @property parentView The parent view to which the content patterns will be added.
 * @property headerSegment The header segment data.
 * @property itemSegment The item segment data.
 * @property sectionSegment The section segment data.
 * @property adapterData The adapter data containing metadata and listeners.
 */
public final class ContentPatternAdapter {

    /**
     * Bundles the callbacks that turn pattern data into view values together with the listener;
     * equals and hashCode cover all four fields, so two instances match only when each callback
     * and the listener are equal.
     */
    public static final class AdapterData {
        /**
         * Given an entry and the item segment's view data for its pattern key, returns the values
         * to show.
         */
        public final Function2<ZPlatformContentPatternData, ArrayList<ZPlatformViewData>, ArrayList<ZPlatformViewData>> getItems;

        /**
         * Same role for the section header, fed with the section segment's view data.
         */
        public final Function2<ZPlatformContentPatternData, ArrayList<ZPlatformViewData>, ArrayList<ZPlatformViewData>> getSectionItems;

        public final Function1<ViewGroup, Unit> onLayoutRendered;

        public final ZPlatformComponentListener componentListener;
        public AdapterData(Function2<? super ZPlatformContentPatternData, ? super ArrayList<ZPlatformViewData>, ? extends ArrayList<ZPlatformViewData>> getItems, Function2<? super ZPlatformContentPatternData, ? super ArrayList<ZPlatformViewData>, ? extends ArrayList<ZPlatformViewData>> getSectionItems, Function1<? super ViewGroup, Unit> onLayoutRendered, ZPlatformComponentListener componentListener) {
            Intrinsics.checkNotNullParameter(getItems, "getItems");
            Intrinsics.checkNotNullParameter(getSectionItems, "getSectionItems");
            Intrinsics.checkNotNullParameter(onLayoutRendered, "onLayoutRendered");
            Intrinsics.checkNotNullParameter(componentListener, "componentListener");
            this.getItems = (Function2) getItems;
            this.getSectionItems = (Function2) getSectionItems;
            this.onLayoutRendered = (Function1) onLayoutRendered;
            this.componentListener = componentListener;
        }

        public boolean equals(Object other) {
            if (this == other) return true;
            if (!(other instanceof AdapterData)) return false;

            AdapterData adapterData = (AdapterData) other;

            if (!Intrinsics.areEqual(getItems, adapterData.getItems)) return false;
            if (!Intrinsics.areEqual(getSectionItems, adapterData.getSectionItems)) return false;
            if (!Intrinsics.areEqual(onLayoutRendered, adapterData.onLayoutRendered)) return false;
            if (!Intrinsics.areEqual(componentListener, adapterData.componentListener)) return false;

            return true;
        }

        public int hashCode() {
            // Combines the field hashes with the usual 31 multiplier, in the same field order that
            // equals checks.
            int result = getItems.hashCode();
            result = 31 * result + getSectionItems.hashCode();
            result = 31 * result + onLayoutRendered.hashCode();
            result = 31 * result + componentListener.hashCode();
            return result;
        }

        public String toString() {
            return "AdapterData(getItems=" + getItems + ", getSectionItems=" + getSectionItems + ", onLayoutRendered=" + onLayoutRendered + ", componentListener=" + componentListener + ')';
        }
    }

    public final ViewGroup parentView;
    public final ZPlatformUIProto.ZPSegment headerSegment;
    public final ZPlatformUIProto.ZPSegment itemSegment;
    public final ZPlatformUIProto.ZPSegment sectionSegment;
    public final AdapterData adapterData;
    /**
     * Entries in display order; the positions passed to bindHolder and updateItem index into this
     * list.
     */
    public ArrayList<ZPlatformContentPatternData> dataList;
    /**
     * Holders keyed by entry unique id, filled by ChildrenBinder and read by updateItem.
     */
    public HashMap<String, PatternHolder> holders;

    /**
     * Initializes a new instance of the ContentPatternAdapter class.
     *
     * @param parent           The parent view to which the content patterns will be added.
     * @param headerSegment    The header segment data.
     * @param itemSegmentData  The item segment data.
     * @param sectionSegment   The section segment data.
     * @param adapterData      The adapter data containing metadata and listeners.
     */
    public ContentPatternAdapter(ViewGroup parent, ZPlatformUIProto.ZPSegment headerSegment, ZPlatformUIProto.ZPSegment itemSegmentData, ZPlatformUIProto.ZPSegment sectionSegment, AdapterData adapterData) {
        // headerSegment and sectionSegment may be null; only the parent, the item segment and the
        // adapter data are required.
        Intrinsics.checkNotNullParameter(parent, "parent");
        Intrinsics.checkNotNullParameter(itemSegmentData, "itemSegmentData");
        Intrinsics.checkNotNullParameter(adapterData, "adapterData");

        parentView = parent;
        this.headerSegment = headerSegment;
        itemSegment = itemSegmentData;
        this.sectionSegment = sectionSegment;
        this.adapterData = adapterData;

        dataList = new ArrayList<>();
        holders = new HashMap<>();
    }

    /**
     * Updates an item in the data list and rebinds the corresponding holder.
     *
     * @param data The updated content pattern data.
     * @param position The position of the item in the data list.
     */
    public final void updateItem(ZPlatformContentPatternData data, int position) {
        Intrinsics.checkNotNullParameter(data, "data");

        // ArrayList.set throws IndexOutOfBoundsException when position is outside the list, and
        // the list is changed before any view work.
        dataList.set(position, data);

        // The holder is looked up by the new entry's id; with no match only the list changes and
        // no view is rebound.
        PatternHolder patternHolder = (PatternHolder)holders.get(data.getUniqueId());
        if (patternHolder != null) {
            bindHolder(patternHolder, position, data);
        }
    }

    /**
     * Binds data to a holder and its associated views.
     *
     * @param holder The holder to bind data to.
     * @param position The position of the item in the data list.
     * @param data The content pattern data.
     */
    public final void bindHolder(PatternHolder holder, int position, ZPlatformContentPatternData data) {
        Intrinsics.checkNotNullParameter(data, "data");

        // A different pattern key means the existing views belong to another layout, so they are
        // cleared; the empty container then sends control to the full bind below.
        if (!Intrinsics.areEqual(holder.patternKey, data.getPatternKey()) && holder.container.getChildCount() > 0) {
            holder.container.removeAllViews();
        }

        View child;
        boolean patternKeyEqual = Intrinsics.areEqual(holder.patternKey, data.getPatternKey());

        // Update in place: the pattern key is the same and views are already built, so values are
        // pushed into the existing views instead of rebuilding them.
        if (patternKeyEqual && holder.container.getChildCount() > 0 && holder.container.getChildCount() >= 1) {

            String section = data.getSection();

            String shownSection = null;
            if (section != null) {
                // A section is shown only when it is non-empty and the section segment has at
                // least one pattern; otherwise shownSection stays null. Unlike PatternHolder.bind,
                // this path does not compare the section with the previous entry's.
                shownSection = (ZPlatformUtilKt.orFalse(sectionSegment != null && sectionSegment.getPatternsList() != null ? Boolean.valueOf(!sectionSegment.getPatternsList().isEmpty()) : null) && section.length() > 0) ? section : null;
            }

            if (shownSection != null) {
                ArrayList<ZPlatformViewData> arrayList = null;
                if (sectionSegment != null) {
                    // A non-null shownSection implies sectionSegment is non-null, so this runs
                    // whenever a section is shown.
                    arrayList = adapterData.getSectionItems.invoke(data, ItemViewFactory.collectSegmentViewDataByKey$default(sectionSegment, this.adapterData.componentListener.zPlatformUIData, null, 2));
                }

                // More than one child is taken to mean the section view sits at index 0 followed
                // by the item view, so section values are posted into the first child.
                if (holder.container.getChildCount() > 1) {
                    if (arrayList != null) {
                        for (ZPlatformViewData viewData : arrayList) {
                            ZPlatformUILiveData uiLiveData;

                            child = kotlin.sequences.SequencesKt.firstOrNull(androidx.core.view.ViewGroupKt.getChildren(holder.container));

                            // Each value is matched by its key to a view field, and views whose
                            // tag is not ZPlatformUILiveData are skipped.
                            View childView = child != null ?  ItemViewFactory.findViewByFieldName(child, viewData.getKey()) : null;

                            Object tag = childView != null ? childView.getTag() : null;
                            if (!(tag instanceof ZPlatformUILiveData)) {
                                tag = null;
                            }
                            uiLiveData = (ZPlatformUILiveData)tag;

                            if (uiLiveData != null) {
                                Function1 postValue = uiLiveData.postValue;
                                // Views with no postValue callback are skipped silently.
                                if (postValue != null) {
                                    postValue.invoke(viewData);
                                }
                            }
                        }
                    }
                } else {
                    // With only one child no section view exists yet, so bindSectionView clears
                    // the container's children and inserts the section view at index 0, filled
                    // with the values just computed.
                    ScreenViewsKt.bindSectionView(holder.container, sectionSegment, new ItemsSupplier(arrayList), this.adapterData.componentListener);
                }
            }

            // The entry no longer shows a section but an earlier bind left one at index 0, so it
            // is dropped and the item view remains.
            if (shownSection == null && holder.container.getChildCount() > 1) {
                holder.container.removeViewAt(0);
            }

            // Item view data is selected by the entry's pattern key, the same key the holder
            // recorded when it was built.
            ArrayList<ZPlatformViewData> itemViewData = ItemViewFactory.collectSegmentViewDataByKey(itemSegment, this.adapterData.componentListener.zPlatformUIData, data.getPatternKey());

            // Nothing is updated when the returned list is null. The values posted come from the
            // returned list.
            ArrayList<ZPlatformViewData> boundItems = adapterData.getItems.invoke(data, itemViewData);
            if (boundItems != null) {
                for (ZPlatformViewData viewData : boundItems) {
                    ZPlatformUILiveData uiLiveData;

                    // The last child of the holder's container is the item view.
                    Iterator<View> children = androidx.core.view.ViewGroupKt.getChildren(holder.container).iterator();
                    child = null;
                    while (children.hasNext()) {
                        child = children.next();
                    }

                    // findViewByFieldName looks up the view for this value's key within the item
                    // view.
                    View childView = child != null ? ItemViewFactory.findViewByFieldName(child ,viewData.getKey()) : null;

                    Object tag = childView != null ? childView.getTag() : null;
                    if (!(tag instanceof ZPlatformUILiveData)) {
                        tag = null;
                    }
                    uiLiveData = (ZPlatformUILiveData)tag;

                    if (uiLiveData != null) {
                        Function1 postValue = uiLiveData.postValue;
                        if (postValue != null) {
                            postValue.invoke(viewData);
                        }
                    }
                }
            }
        } else {
            // Full bind for a new holder, a changed pattern key, or an empty container.
            holder.bind(position, data);
        }
    }

    /**
     * Owns one entry's container and remembers the pattern key it was built for, which bindHolder
     * compares to choose between rebuilding and updating in place.
     */
    public final class PatternHolder {
        public String patternKey;
        public final ViewGroup container;

        public PatternHolder(ViewGroup parent) {
            Intrinsics.checkNotNullParameter(parent, "parent");

            container = parent;
        }

        public final void bind(int position, ZPlatformContentPatternData data) {
            // Recorded first, so a later bindHolder with the same key takes the update-in-place
            // path.
            patternKey = data.getPatternKey();

            boolean shouldAddSectionHeader = false;
            String section = data.getSection();
            if (section != null) {
                section = (ZPlatformUtilKt.orFalse(ContentPatternAdapter.this.sectionSegment != null && ContentPatternAdapter.this.sectionSegment.getPatternsList() != null ? Boolean.valueOf(!ContentPatternAdapter.this.sectionSegment.getPatternsList().isEmpty()) : null) && section.length() > 0) ? section : null;

                // A header is added only at the first position or when the section differs from
                // the previous entry's, so consecutive entries share one header; for sections A,
                // A, B, headers appear at positions 0 and 2. position must be a valid dataList
                // index.
                if (section != null && (position == 0 || !Intrinsics.areEqual(section, ((ZPlatformContentPatternData) ContentPatternAdapter.this.dataList.get(position - 1)).getSection()))) {
                    // bindSectionView clears the container and puts the header at index 0.
                    ScreenViewsKt.bindSectionView(container, ContentPatternAdapter.this.sectionSegment, new SectionItemsLoader(ContentPatternAdapter.this, data), ContentPatternAdapter.this.adapterData.componentListener);

                    shouldAddSectionHeader = true;
                }
            }

            ViewGroup childParent;
            if (shouldAddSectionHeader) {
                // With a header, the item gets its own nested container appended after it, giving
                // the header-then-item order that bindHolder relies on; without one, the item is
                // built directly in the container.
                childParent = ScreenViewsKt.createContainer(container.getContext());
                container.addView(childParent);
            } else {
                childParent = container;
            }

            // The item parent's size comes from the item segment's size attribute.
            childParent.setLayoutParams(ViewLayoutUtils.createSegmentLayoutParams(childParent, ContentPatternAdapter.this.itemSegment.getSegmentSizeAttribute(), null, 2));
            // ChildItemsLoader supplies the values for the item's views through getItems when
            // bindItemView asks for them by pattern key.
            ScreenViewsKt.bindItemView(childParent, ContentPatternAdapter.this.itemSegment, data, new ChildItemsLoader(ContentPatternAdapter.this, data), ContentPatternAdapter.this.adapterData.componentListener);
        }
    }
}
