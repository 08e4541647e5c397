/*
 * Recycler adapter that draws each ZPlatformContentPatternData row from the layout item whose key
 * matches the row's pattern key. Every holder starts as an empty vertical LinearLayout. On bind,
 * PatternViewHolder either rebuilds the views through ItemViewFactory, or, when the holder already
 * shows the same pattern, only pushes freshly bound values into the ZPlatformUILiveData tags of
 * the existing views. Values come from listDataBridge.bindListItem and layouts from itemData plus
 * the listConfig UI data. Actions go back through copies of listConfig that carry dispatchers
 * built for the row.
 */
package com.zoho.desk.platform.sdk.ui.classic.listview.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zoho.desk.platform.binder.core.ZPlatformListDataBridge;
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData;
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData;
import com.zoho.desk.platform.proto.ZPlatformUIProto;
import com.zoho.desk.platform.sdk.navigation.data.ZPlatformUILiveData;
import com.zoho.desk.platform.sdk.ui.classic.ItemViewFactory;
import com.zoho.desk.platform.sdk.ui.classic.ViewLayoutUtils;
import com.zoho.desk.platform.sdk.ui.classic.ZPlatformComponentListener;
import com.zoho.desk.platform.sdk.ui.classic.recyclerview.adapter.ItemViewHolder;
import com.zoho.desk.platform.sdk.ui.classic.recyclerview.adapter.LoadMoreAdapter;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class ListItemAdapter extends LoadMoreAdapter<Unit, ZPlatformContentPatternData, Unit> {
    /**
     * Root item that findItemByKey searches for the layout of each pattern key.
     */
    public final ZPlatformUIProto.ZPItem itemData;
    /**
     * May be null; then views get no component listener and the UI data passed to lookups is null.
     */
    public final ZPlatformComponentListener listConfig;
    /**
     * Its bindListItem fills a row's view data list with that row's values.
     */
    public final ZPlatformListDataBridge listDataBridge;

    public final class PatternViewHolder extends ItemViewHolder<ZPlatformContentPatternData> {
        /**
         * Holds the row views and, as its tag, the pattern key they were built for.
         */
        public final ViewGroup container;

        public PatternViewHolder(ViewGroup viewGroup) {
            super(viewGroup);
            Intrinsics.checkNotNullParameter(viewGroup, "parent");
            this.container = viewGroup;
        }

        @Override
        public void bindItem(ZPlatformContentPatternData zPlatformContentPatternData) {
            Intrinsics.checkNotNullParameter(zPlatformContentPatternData, "data");
            // A new holder's container is empty, so its first bind always takes the full build
            // below.
            if (this.container.getChildCount() > 0) {
                Object tag = this.container.getTag();
                // The holder already shows this pattern, so only the bound values are refreshed
                if (Intrinsics.areEqual(tag instanceof String ? (String) tag : null, zPlatformContentPatternData.getPatternKey())) {
                    ZPlatformComponentListener listConfig = ListItemAdapter.this.listConfig;
                    ZPlatformComponentListener childListener;
                    if (listConfig == null) {
                        childListener = null;
                    } else {
                        // A new copy is made on every refresh so its dispatchers are built with
                        // this row's data, not the data of the row the views were first built for.
                        childListener = ZPlatformComponentListener.copy$default(listConfig, new NestedActionDispatcher(ListItemAdapter.this, zPlatformContentPatternData), new ActionCallbackAdapter(ListItemAdapter.this), null, null, null, null, null, null, null, null, null, null, null, null, null, null, false, 131068);
                    }
                    ZPlatformUIProto.ZPItem findItemByKey2 = ItemViewFactory.findItemByKey(ListItemAdapter.this.itemData, listConfig != null ? listConfig.zPlatformUIData : null, zPlatformContentPatternData.getPatternKey());
                    // With no layout for the pattern, the refresh stops and the old values stay on
                    // screen.
                    if (findItemByKey2 == null) {
                        return;
                    }
                    ArrayList<ZPlatformViewData> viewDataList = ItemViewFactory.collectViewData(findItemByKey2, listConfig != null ? listConfig.zPlatformUIData : null);
                    // viewDataList supplies the keys to walk; the bridge's result, which may be
                    // null, supplies the values.
                    ArrayList<ZPlatformViewData> bindListItem2 = ListItemAdapter.this.listDataBridge.bindListItem(zPlatformContentPatternData, viewDataList);
                    for (ZPlatformViewData zPlatformViewData : viewDataList) {
                        // Only views whose tag is a ZPlatformUILiveData can be refreshed; all
                        // others are skipped.
                        View fieldView = ItemViewFactory.findViewByFieldName(this.container, zPlatformViewData.getKey());
                        Object fieldTag = fieldView != null ? fieldView.getTag() : null;
                        ZPlatformUILiveData liveData;
                        if (fieldTag instanceof ZPlatformUILiveData) {
                            liveData = (ZPlatformUILiveData) fieldTag;
                        } else {
                            liveData = null;
                        }
                        if (liveData == null) {
                            continue;
                        }
                        // Record id and listener are reset even when no new value is posted.
                        liveData.recordId = zPlatformContentPatternData.getUniqueId();
                        liveData.componentListener = childListener;
                        if (liveData.postValue != null && bindListItem2 != null) {
                            ZPlatformViewData boundViewData = null;
                            // Linear search by key; when keys repeat, the first match is the value
                            // posted.
                            for (ZPlatformViewData candidate : bindListItem2) {
                                if (Intrinsics.areEqual(candidate.getKey(), zPlatformViewData.getKey())) {
                                    boundViewData = candidate;
                                    break;
                                }
                            }
                            if (boundViewData != null) {
                                Function1 postValue = liveData.postValue;
                                Intrinsics.checkNotNull(postValue);
                                postValue.invoke(boundViewData);
                            }
                        }
                    }
                    return;
                }
            }
            // Full build: the tag is set first so the next bind of this pattern takes the refresh
            // path. A null pattern key also matches later, because a null or non-string tag
            // compares as null.
            this.container.setTag(zPlatformContentPatternData.getPatternKey());
            this.container.removeAllViews();
            ZPlatformComponentListener listConfig = ListItemAdapter.this.listConfig;
            // If no layout is found the container stays empty, and with no children it is rebuilt
            // on the next bind.
            ZPlatformUIProto.ZPItem findItemByKey3 = ItemViewFactory.findItemByKey(ListItemAdapter.this.itemData, listConfig != null ? listConfig.zPlatformUIData : null, zPlatformContentPatternData.getPatternKey());
            if (findItemByKey3 != null) {
                ZPlatformUIProto.ZPSizeAttribute itemSizeAttribute = findItemByKey3.getItemSizeAttribute();
                Intrinsics.checkNotNullExpressionValue(itemSizeAttribute, "patternData.itemSizeAttribute");
                ViewLayoutUtils.applyWidth(this.container, itemSizeAttribute);
                ArrayList<ZPlatformViewData> bindListItem3 = ListItemAdapter.this.listDataBridge.bindListItem(zPlatformContentPatternData, ItemViewFactory.collectViewData(findItemByKey3, listConfig != null ? listConfig.zPlatformUIData : null));
                String uniqueId3 = zPlatformContentPatternData.getUniqueId();
                // Built views look up their values by key through this finder over the bound list.
                ViewDataByKeyFinder viewDataByKeyFinder2 = new ViewDataByKeyFinder(bindListItem3);
                ZPlatformComponentListener itemListener = null;
                if (listConfig != null) {
                    // The only dispatcher passed here is a ParentActionDispatcher for the row; the
                    // refresh path also passes an ActionCallbackAdapter.
                    itemListener = ZPlatformComponentListener.copy$default(listConfig, new ParentActionDispatcher(ListItemAdapter.this, zPlatformContentPatternData), null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, false, 131070);
                }
                ItemViewFactory.addItemView(findItemByKey3, this.container, uniqueId3, viewDataByKeyFinder2, itemListener);
            }
        }
    }

    /**
     * itemData and the bridge must be non-null, while the listener may be null; loadMoreListener
     * and i go to LoadMoreAdapter unchanged.
     */
    public ListItemAdapter(ZPlatformUIProto.ZPItem zPItem, ZPlatformListDataBridge zPlatformListDataBridge, ZPlatformComponentListener zPlatformComponentListener, LoadMoreAdapter.LoadMoreListener<ZPlatformContentPatternData> loadMoreListener, int i) {
        super(loadMoreListener, i);
        Intrinsics.checkNotNullParameter(zPItem, "itemData");
        Intrinsics.checkNotNullParameter(zPlatformListDataBridge, "zPlatformListDataBridge");
        this.itemData = zPItem;
        this.listDataBridge = zPlatformListDataBridge;
        this.listConfig = zPlatformComponentListener;
    }

    @Override
    public int getDataViewType(int i) {
        // The header takes adapter position 0, so with a header, position 3 reads items[2]. Keys
        // that share a hash, or a null key (type 0), share a view type; the tag check in bindItem
        // decides whether views can be reused.
        String patternKey = items.get(i - (headerEnabled ? 1 : 0)).getPatternKey();
        return patternKey != null ? patternKey.hashCode() : 0;
    }

    @Override
    public ItemViewHolder<ZPlatformContentPatternData> onCreateDataViewHolder(ViewGroup viewGroup, int i) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        LinearLayout linearLayout = new LinearLayout(viewGroup.getContext());
        linearLayout.setOrientation(1);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
        layoutParams.gravity = 0;
        linearLayout.setLayoutParams(layoutParams);
        return new PatternViewHolder(linearLayout);
    }
}
