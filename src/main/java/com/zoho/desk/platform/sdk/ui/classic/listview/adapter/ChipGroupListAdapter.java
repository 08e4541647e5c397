/*
 * Keeps a list of content pattern items in a ChipGroup, with one vertical LinearLayout wrapper per
 * item. addItems inserts into the backing list and then creates the wrappers. Each wrapper is
 * recorded by unique id in a holder map and filled by bindItem, which renders the item's pattern
 * with per-item listeners that route clicks to the item data and input events to the list data
 * bridge. updateItem replaces an entry and rebinds its wrapper if one exists for the new data's
 * id.
 */
package com.zoho.desk.platform.sdk.ui.classic.listview.adapter;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.material.chip.ChipGroup;
import com.zoho.desk.platform.binder.core.ZPlatformListDataBridge;
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData;
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData;
import com.zoho.desk.platform.proto.ZPlatformUIProto;
import com.zoho.desk.platform.sdk.ui.classic.ItemViewFactory;
import com.zoho.desk.platform.sdk.ui.classic.ViewLayoutUtils;
import com.zoho.desk.platform.sdk.ui.classic.ZPlatformComponentListener;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class ChipGroupListAdapter {

    public final ChipGroup chipGroup;
    public final ZPlatformListDataBridge listDataBridge;
    public final ZPlatformComponentListener componentListener;
    public final ZPlatformUIProto.ZPItem item;
    /**
     * Backing data in display order. updateItem and addItems index into it directly, so positions
     * must lie in 0..size-1 for set and 0..size for add, or ArrayList throws
     * IndexOutOfBoundsException.
     */
    public final ArrayList<ZPlatformContentPatternData> _items = new ArrayList<>();

    /**
     * Wrapper holders keyed by unique id. A later item with the same id overwrites the entry, so
     * updates reach only the newest wrapper.
     */
    public HashMap<String, ItemHolder> _itemHolder = new HashMap<>();


    public ChipGroupListAdapter(ChipGroup chipGroupParent, ZPlatformUIProto.ZPItem item,
                                ZPlatformListDataBridge zPlatformListDataBridge,
                                ZPlatformComponentListener componentListener) {
        this.chipGroup = chipGroupParent;
        this.item = item;
        this.listDataBridge = zPlatformListDataBridge;
        this.componentListener = componentListener;
    }

    public final void updateItem(ZPlatformContentPatternData data, int position) {
        Intrinsics.checkNotNullParameter(data, "data");
        _items.set(position, data);
        // The holder is found by the new data's id. For example, with three items, updateItem(d,
        // 2) swaps the third entry, but if d's id has no wrapper, only the data changes and
        // nothing is redrawn.
        ItemHolder itemHolder = _itemHolder.get(data.getUniqueId());

        if (itemHolder != null) {
            bindItem(itemHolder, position, data);
        }
    }

    public final void bindItem(ItemHolder holder, int position, ZPlatformContentPatternData data) {
        Intrinsics.checkNotNullParameter(data, "data");
        // Retags the wrapper on every bind, so a rebind with new data also updates its record id
        // tag.
        holder.container.setTag(data.getUniqueId());
        ChipGroupListAdapter adapter = this;
        ZPlatformComponentListener listener = adapter.componentListener;
        ListInputActionBridge inputBridge = new ListInputActionBridge(adapter);
        ViewGroup container = holder.container;
        ZPlatformUIProto.ZPItem itemData = adapter.item;
        ChildItemsLookup getItems = new ChildItemsLookup(adapter, data);
        // item listener: click handler and input bridge replaced, everything else copied
        ZPlatformComponentListener itemListener = ZPlatformComponentListener.copy$default(listener,
                new ActionForwarder(listener, data), null, null, null, inputBridge, null, null, null, null, null,
                null, null, null, null, null, null, false, 131054);
        // Clearing first makes bindItem repeatable: a rebind from updateItem replaces the old
        // children instead of stacking a second copy.
        container.removeAllViews();
        ArrayList<ZPlatformViewData> viewData = (ArrayList<ZPlatformViewData>) getItems.invoke(data.getPatternKey());
        // child listener: the two click handlers replaced, everything else copied
        ZPlatformComponentListener childListener = ZPlatformComponentListener.copy$default(itemListener,
                new ActionDispatcher(itemListener, data), new ChildActionDispatcher(itemListener), null, null, null,
                null, null, null, null, null, null, null, null, null, null, null, false, 131068);
        ZPlatformUIProto.ZPItem pattern = ItemViewFactory.findPattern(itemData, itemListener.zPlatformUIData,
                data.getPatternKey());
        // If no pattern matches the key, the wrapper stays empty because its children were already
        // removed. Otherwise it takes the pattern's size and renders with view data looked up by
        // key from the bridge-bound list.
        if (pattern != null) {
            ZPlatformUIProto.ZPSizeAttribute itemSizeAttribute = pattern.getItemSizeAttribute();
            ViewLayoutUtils.applySizeAttribute(container, itemSizeAttribute);
            ItemViewFactory.renderPattern(pattern, container, data.getUniqueId(), new KeyedViewDataLookup(viewData),
                    childListener);
        }
    }

    public final void addItems(ArrayList<ZPlatformContentPatternData> data, int position) {
        Intrinsics.checkNotNullParameter(data, "data");
        // The backing list is updated at the same position the wrappers use. An empty list adds
        // nothing to either.
        _items.addAll(position, data);
        addItemViews(data, position);
    }

    public final void addItemViews(ArrayList<ZPlatformContentPatternData> data, int position) {
        int i = 0;
        for (Object obj : data) {
            int i2 = i + 1;
            // Guards the running index against wrapping past Integer.MAX_VALUE.
            if (i < 0) {
                kotlin.collections.CollectionsKt.throwIndexOverflow();
                throw null;
            }
            ZPlatformContentPatternData item = (ZPlatformContentPatternData) obj;
            LinearLayout itemView = new LinearLayout(chipGroup.getContext());
            itemView.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            layoutParams.gravity = 0;
            itemView.setLayoutParams(layoutParams);

            // An out-of-range position, including one past the last child, appends at the end.
            // Items in one call go in at consecutive indexes, so adding A, B at 0 shows A,
            // B.
            if (position >= 0 && position + i < chipGroup.getChildCount()) {
                chipGroup.addView(itemView, position + i);
            } else {
                chipGroup.addView(itemView);
            }

            ItemHolder itemHolder = new ItemHolder(itemView);
            // Registered before binding and keyed by unique id, so updateItem can later find this
            // wrapper.
            _itemHolder.put(item.getUniqueId(), itemHolder);
            bindItem(itemHolder, i, item);
            i = i2;
        }
    }

    public final class ItemHolder {
        public final ViewGroup container;

        public ItemHolder(ViewGroup contentChild) {
            Intrinsics.checkNotNullParameter(contentChild, "contentChild");
            container = contentChild;
        }
    }
}
