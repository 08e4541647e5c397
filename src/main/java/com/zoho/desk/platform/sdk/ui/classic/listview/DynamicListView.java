/*
 * Shows a configured list item as a RecyclerView whose rows come from a ZPlatformListDataBridge,
 * and exposes listHandler so the bridge side can scroll, search, refresh and edit those rows.
 * bindData gives the bridge the handler plus a callback that runs buildView. buildView replaces
 * any child with a new RecyclerView, sets it up from the item's style (orientation, grid columns,
 * overlap spacing), attaches a ListItemAdapter and then calls loadData. loadData either hands
 * given rows straight to the adapter or asks the bridge, whose results come back through callback
 * objects that write into the adapter. adapter and recyclerView stay null until buildView runs,
 * and the handler methods that use them check for null first, so earlier calls do nothing.
 */
package com.zoho.desk.platform.sdk.ui.classic.listview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zoho.desk.platform.binder.core.ZPlatformListDataBridge;
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData;
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData;
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnListUIHandler;
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnNavigationHandler;
import com.zoho.desk.platform.proto.ZPlatformUIProto;
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants;
import com.zoho.desk.platform.sdk.navigation.data.ZPlatformUILiveData;
import com.zoho.desk.platform.sdk.ui.classic.ItemViewFactory;
import com.zoho.desk.platform.sdk.ui.classic.ViewLayoutUtils;
import com.zoho.desk.platform.sdk.ui.classic.ZPlatformComponentListener;
import com.zoho.desk.platform.sdk.ui.classic.listview.adapter.ListItemAdapter;
import com.zoho.desk.platform.sdk.ui.classic.recyclerview.adapter.LoadMoreAdapter;
import com.zoho.desk.platform.sdk.ui.util.ZPlatformUtilKt;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CoroutineScope;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

@SuppressLint("ViewConstructor")
public final class DynamicListView extends ListItemView {

    /**
     * Proto description of this list: its key, style, size attribute and row templates drive how
     * buildView sets up the RecyclerView and adapter.
     */
    public final ZPlatformUIProto.ZPItem item;

    /**
     * Set only by buildView, and only when a list data bridge exists; the handler and the data
     * callbacks check it for null before use.
     */
    public ListItemAdapter adapter;

    public final ZPlatformOnNavigationHandler navigationHandler;

    /**
     * The RecyclerView made by the latest buildView; each rebuild replaces it, and it stays null
     * until the first build.
     */
    public RecyclerView recyclerView;

    /**
     * Passed to the bridge in bindData, so bridge code can drive this list through it.
     */
    public final ZPlatformOnListUIHandler listHandler;

    public DynamicListView(Context context, ZPlatformUIProto.ZPItem item, ZPlatformOnNavigationHandler navigationHandler, ZPlatformComponentListener componentListener) {
        super(context, item, componentListener);
        this.item = item;
        this.navigationHandler = navigationHandler;
        this.listHandler = new ZPlatformOnListUIHandler() {
            @Override
            public void scrollToPosition(int position, boolean smooth) {
                // Smooth scrolling animates to the row, the other branch jumps there at once; both
                // are skipped if the view is not built yet.
                if (smooth) {
                    if (recyclerView != null) {
                        recyclerView.smoothScrollToPosition(position);
                    }
                } else {
                    if (recyclerView != null) {
                        recyclerView.scrollToPosition(position);
                    }
                }
            }

            @Override
            public void requestFocusItemUI(String key) {
            }

            @Override
            public void search(String keyword) {
                // Runs a fresh fetch with the keyword and loadMore false; SearchDataCallback then
                // replaces all adapter rows with the results.
                ZPlatformListDataBridge listDataBridge = getListDataBridge();
                if (listDataBridge != null) {
                    listDataBridge.getZPlatformListData(
                            new SearchDataCallback(DynamicListView.this),
                            new SearchStateCallback(DynamicListView.this), keyword, false);
                }
            }

            @Override
            public void refresh() {
                // Same fetch as search but with a null keyword; RefreshDataCallback replaces all
                // rows with what the bridge returns.
                ZPlatformListDataBridge listDataBridge = getListDataBridge();
                if (listDataBridge != null) {
                    listDataBridge.getZPlatformListData(
                            new RefreshDataCallback(DynamicListView.this),
                            new RefreshStateCallback(DynamicListView.this), null, false);
                }
            }

            @Override
            public void checkPermissions(String[] permissions) {
            }

            @Override
            public void requestPermissions(String[] permissions) {
            }

            @Override
            public void insertData(ZPlatformContentPatternData data) {
                LoadMoreAdapter loadMoreAdapter = adapter;
                if (loadMoreAdapter != null) {
                    // Passing the current item count as the index appends the row, e.g. 4 rows
                    // means insertion at index 4.
                    loadMoreAdapter.addItem(data, loadMoreAdapter.items.size());
                }
            }

            @Override
            public void insertData(ZPlatformContentPatternData data, int index) {
                LoadMoreAdapter loadMoreAdapter = adapter;
                if (loadMoreAdapter != null) {
                    // The index goes to the adapter unchecked, so it must be a valid insert
                    // position for the current rows.
                    loadMoreAdapter.addItem(data, index);
                }
            }

            @Override
            public void insertData(ArrayList<ZPlatformContentPatternData> data) {
                if (adapter != null) {
                    // Insert at the adapter's default position
                    adapter.insertItems(data, adapter.items.size());
                }
            }

            @Override
            public void insertData(ArrayList<ZPlatformContentPatternData> data, int index) {
                LoadMoreAdapter loadMoreAdapter = adapter;
                if (loadMoreAdapter != null) {
                    loadMoreAdapter.insertItems(data, index);
                }
            }

            @Override
            public void updateData(ZPlatformContentPatternData zpContentPatternData, int index) {
                LoadMoreAdapter loadMoreAdapter = adapter;
                if (loadMoreAdapter != null) {
                    // Replaces the row at index in the adapter; the caller supplies the position.
                    loadMoreAdapter.updateItem(zpContentPatternData, index);
                }
            }

            @Override
            public void updateData(ZPlatformContentPatternData zpContentPatternData) {
                LoadMoreAdapter loadMoreAdapter = adapter;
                if (loadMoreAdapter != null) {
                    List items = loadMoreAdapter.items;
                    if (items != null) {
                        // Linear scan for the first row whose unique id equals the given one;
                        // Objects.equals makes two null ids match. With ids [a, b, c], updating b
                        // finds index 1.
                        Iterator it = items.iterator();
                        int index = 0;
                        while (true) {
                            if (!it.hasNext()) {
                                index = -1;
                                break;
                            }
                            if (Objects.equals(((ZPlatformContentPatternData) it.next()).getUniqueId(), zpContentPatternData.getUniqueId())) {
                                break;
                            }
                            index++;
                        }
                        // No row with that id: the update is dropped.
                        if (index < 0) {
                            return;
                        }
                        updateData(zpContentPatternData, index);
                    }
                }
            }

            @Override
            public void removeData(List<? extends ZPlatformContentPatternData> zpContentPatternData) {
                // Each element is searched again in the current rows because every removal shifts
                // later indices. Removing [a, b] from [a, b, c]: a is at 0 and removed, giving [b,
                // c], then b is found at 0. Only the first row with a given id is removed per
                // element.
                for (ZPlatformContentPatternData contentPatternData : zpContentPatternData) {
                    LoadMoreAdapter loadMoreAdapter = adapter;
                    if (loadMoreAdapter != null) {
                        ArrayList items = loadMoreAdapter.items;
                        Iterator it = items.iterator();
                        int index = 0;
                        while (true) {
                            if (!it.hasNext()) {
                                index = -1;
                                break;
                            }
                            if (Objects.equals(((ZPlatformContentPatternData) it.next()).getUniqueId(), contentPatternData.getUniqueId())) {
                                break;
                            }
                            index++;
                        }
                        if (index >= 0 && index < items.size()) {
                            loadMoreAdapter.removeItem(index);
                        }
                    }
                }
            }

            @Override
            public void removeData(ZPlatformContentPatternData data) {
                // Wraps the single item in a one-element list so the lookup-and-remove logic lives
                // in one place.
                removeData(Arrays.asList(data));
            }

            @Override
            public void updateData(ZPlatformContentPatternData data, List<? extends ZPlatformViewData> viewDataList) {
                LoadMoreAdapter loadMoreAdapter = adapter;
                if (loadMoreAdapter != null) {
                    List items = loadMoreAdapter.items;
                    if (items != null) {
                        Iterator it = items.iterator();
                        int index = 0;
                        while (true) {
                            if (!it.hasNext()) {
                                index = -1;
                                break;
                            }
                            if (Objects.equals(((ZPlatformContentPatternData) it.next()).getUniqueId(), data.getUniqueId())) {
                                break;
                            }
                            index++;
                        }
                        // No row with that id, so no views are touched; adapter rows are never
                        // changed by this method.
                        if (index < 0) {
                            return;
                        }
                        // Push each value to the live data held in the tag of the matching child view
                        for (ZPlatformViewData vd : viewDataList) {
                            RecyclerView listRecyclerView = recyclerView;
                            RecyclerView.ViewHolder viewHolder;
                            View itemView;
                            View view;
                            Object tag;
                            // Only rows that currently have a view holder, i.e. are laid out, can
                            // be updated; off-screen rows and unknown field keys leave tag null
                            // and are skipped.
                            if (listRecyclerView != null && (viewHolder = listRecyclerView.findViewHolderForAdapterPosition(index)) != null
                                    && (itemView = viewHolder.itemView) != null
                                    && (view = ItemViewFactory.findViewByFieldName(itemView, vd.getKey())) != null) {
                                tag = view.getTag();
                            } else {
                                tag = null;
                            }
                            // The child view's tag must hold a ZPlatformUILiveData with a
                            // postValue function; the view data is pushed through it to refresh
                            // the bound view.
                            ZPlatformUILiveData zpUILiveData = tag instanceof ZPlatformUILiveData ? (ZPlatformUILiveData) tag : null;
                            if (zpUILiveData == null) {
                                continue;
                            }
                            Function1 postValue = zpUILiveData.postValue;
                            if (postValue == null) {
                                continue;
                            }
                            postValue.invoke(vd);
                        }
                    }
                }
            }

            @Override
            public void updateData(ZPlatformContentPatternData data, ZPlatformViewData viewData) {
                // Single view data is wrapped in a list and handled by the list overload.
                updateData(data, Arrays.asList(viewData));
            }

            @Override
            public void clearData() {
                LoadMoreAdapter loadMoreAdapter = adapter;
                if (loadMoreAdapter != null) {
                    // Empties the adapter; the RecyclerView itself is kept.
                    loadMoreAdapter.clearItems();
                }
            }

            @Override
            public void enableLoadMore(boolean enable) {
            }

            @Override
            public <T> void observeLiveData(LiveData<T> data, Function1<? super T, Unit> observer) {
                // Hands the LiveData and its observer as a pair to the component listener, which
                // does the observing; with no observeData function the request is dropped.
                Function1 observeData = componentListener.observeData;
                if (observeData != null) {
                    observeData.invoke(new Pair<LiveData<T>, Function1<? super T, Unit>>(data, observer));
                }
            }

            @Override
            public Bundle getSavedInstanceState() {
                // This view keeps no saved state, so callers always get null.
                return null;
            }

            @Override
            public void renderSegmentUI(ZPlatformUIProtoConstants.ZPSegmentType segmentType) {
            }

            @Override
            public void updateSegmentItemUI(ZPlatformUIProtoConstants.ZPSegmentType segmentType, ZPlatformViewData viewData) {
            }

            @Override
            public void updateSegmentItemUI(ZPlatformUIProtoConstants.ZPSegmentType segmentType, List<? extends ZPlatformViewData> viewData) {
            }

            @Override
            public void renderUIState(ZPlatformUIProtoConstants.ZPUIStateType uiStateType, boolean flag, String value) {
            }

            @Override
            public CoroutineScope getViewModelScope() {
                return null;
            }

            @Override
            public void showToast(String message) {
            }

            @Override
            public void setDrawerLockMode(int lockMode) {
                // Drawer lock and expansion fall back to the interface's default implementations.
                ZPlatformOnListUIHandler.DefaultImpls.setDrawerLockMode(this, lockMode);
            }

            @Override
            public void setExpanded(boolean expanded, boolean animate) {
                ZPlatformOnListUIHandler.DefaultImpls.setExpanded(this, expanded, animate);
            }
        };
    }

    private RecyclerView.ItemDecoration getItemDecorator() {
        // A new decoration object per call; buildView adds one to each new RecyclerView built for
        // the overlap layout.
        return new ItemSpacingDecoration();
    }

    @Override
    public void bindData(ZPlatformViewData viewData, String recordId) {
        // The parent binding runs first even when viewData is null; only the list setup below is
        // skipped.
        super.bindData(viewData, recordId);
        if (viewData == null) {
            return;
        }
        ZPlatformListDataBridge listDataBridge = getListDataBridge();
        if (listDataBridge != null) {
            // The build is deferred: buildView runs from this callback, using the rows carried in
            // viewData's list value; when that value is null the rows are fetched from the bridge
            // later. UI states reported by the bridge go to bindUiState.
            listDataBridge.initialize(null, new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    ZPlatformViewData.ListDataValue listDataValue = viewData.getListDataValue();
                    buildView(DynamicListView.this, listDataValue == null ? null : listDataValue.getData());
                    return Unit.INSTANCE;
                }
            }, new Function1<ZPlatformUIProtoConstants.ZPUIStateType, Unit>() {
                @Override
                public Unit invoke(ZPlatformUIProtoConstants.ZPUIStateType uiStateType) {
                    bindUiState(uiStateType);
                    return Unit.INSTANCE;
                }
            }, listHandler, navigationHandler);
        }
    }

    /**
     * Rebuilds the list from scratch each time it is called; data may be null, in which case
     * loadData fetches rows from the bridge.
     */
    public static final void buildView(DynamicListView listView, ArrayList data) {
        ZPlatformUIProto.ZPItem item = listView.item;
        // Clears any RecyclerView from an earlier build so repeated binds do not stack lists.
        listView.removeAllViews();
        RecyclerView recyclerView = new RecyclerView(listView.getContext(), null);
        // The id comes from the item key, so a rebuild for the same key gets the same view id.
        recyclerView.setId((item.getKey() + "Z_PLATFORM_RECYCLER_VIEW").hashCode());
        // Width MATCH_PARENT (-1), height WRAP_CONTENT (-2).
        recyclerView.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        // Scrolling stays enabled unless the style turns it off
        recyclerView.setScrollContainer(!Boolean.FALSE.equals(item.getStyle() == null ? null : item.getStyle().getScrollStyle() == null ? null : item.getStyle().getScrollStyle().getIsScrollEnabled()));
        // Nested scrolling follows the same flag as the scroll container above: only an explicit
        // false turns it off.
        recyclerView.setNestedScrollingEnabled(!Boolean.FALSE.equals(item.getStyle() == null ? null : item.getStyle().getScrollStyle() == null ? null : item.getStyle().getScrollStyle().getIsScrollEnabled()));
        ViewLayoutUtils.applyPaddingFromAttribute(recyclerView, item.getItemSizeAttribute());
        ZPlatformUIProto.ZPItemStyle itemStyle = item.getStyle();
        ZPlatformUIProto.ZPDirection direction;
        if (itemStyle == null) {
            direction = null;
        } else {
            direction = itemStyle.getScrollStyle() == null ? null : itemStyle.getScrollStyle().getDirection();
        }
        // Only an explicit horizontal direction gives HORIZONTAL (0); a missing style or any other
        // direction gives VERTICAL (1).
        int orientation = direction == ZPlatformUIProto.ZPDirection.horizontal ? 0 : 1;
        LinearLayoutManager linearLayoutManager = new ZPlatformDynamicRecyclerView$setConfiguration$linearLayoutManager$1(itemStyle, orientation, recyclerView.getContext());
        ZPlatformUIProto.ZPItemStyle itemStyle1 = item.getStyle();
        ZPlatformUIProto.ZPListStyle.ZPListLayoutType layoutType;
        if (itemStyle1 == null) {
            layoutType = null;
        } else {
            layoutType = itemStyle1.getListStyle() == null ? null : itemStyle1.getListStyle().getLayoutType();
        }
        ZPlatformUIProto.ZPListStyle.ZPListLayoutType layoutType1 = layoutType;
        if (layoutType1 != null) {
            switch (layoutType1) {
                case grid: {
                    // The column count is passed through numberOrZero and truncated to int, e.g. a
                    // count of 3 gives 3 spans. The grid manager then replaces the linear one
                    // built above.
                    int spanCount = (int) ZPlatformUtilKt.numberOrZero(itemStyle.getListStyle() == null ? null : (float) itemStyle.getListStyle().getGridColoumnCount()).floatValue();
                    linearLayoutManager = new ZPlatformDynamicRecyclerView$setConfiguration$1(itemStyle, recyclerView.getContext(), spanCount);
                    break;
                }
                case overlap: {
                    // The overlap layout keeps the linear manager and adds negative spacing
                    // between rows.
                    recyclerView.addItemDecoration(listView.getItemDecorator());
                    break;
                }
                default: {
                }
            }
        }
        // Applied after the switch so the grid case's manager wins over the default linear one.
        recyclerView.setLayoutManager(linearLayoutManager);
        ZPlatformListDataBridge listDataBridge = listView.getListDataBridge();
        if (listDataBridge != null) {
            // A load-more offset above zero turns on paging with a PatternDataRefresher; an offset
            // of 0 or less passes a null refresher. Without a bridge no adapter is made and the
            // list stays empty.
            listView.adapter = new ListItemAdapter(item, listDataBridge, listView.createComponentListener(),
                    listDataBridge.getLoadMoreOffset() > 0 ? new PatternDataRefresher(listView) : null,
                    listDataBridge.getLoadMoreOffset());
            listView.adapter.setDiffUtil(listDataBridge.getDiffUtil());
            recyclerView.setAdapter(listView.adapter);
        }
        // Stored before loadData so scroll and update calls arriving with the rows already find
        // this RecyclerView.
        listView.recyclerView = recyclerView;
        listView.addView(recyclerView);
        // Mask 2 keeps the given data and forces loadMore to false, so this is always a first page
        // load.
        loadData(listView, data, false, 2);
    }

    /**
     * Loads rows either from the given list or from the bridge; results from the bridge arrive
     * through ListDataHandler and UiStateHandler.
     */
    public static void loadData(DynamicListView listView, ArrayList data, boolean loadMore, int defaultsMask) {
        // Bits of defaultsMask select the default value for data (bit 0) and loadMore (bit 1)
        if ((defaultsMask & 1) != 0) {
            data = null;
        }
        if ((defaultsMask & 2) != 0) {
            loadMore = false;
        }
        // Given rows are set on the adapter directly with no fetch. With no rows, or no adapter,
        // the bridge is asked instead; mask 3, for example, nulls data and so always fetches.
        LoadMoreAdapter loadMoreAdapter = listView.adapter;
        if (data != null && loadMoreAdapter != null) {
            loadMoreAdapter.setItems(data);
            return;
        }
        ZPlatformListDataBridge listDataBridge = listView.getListDataBridge();
        if (listDataBridge != null) {
            // loadMore is passed both to the bridge and to the two handlers so they can tell a
            // next-page load from a first load.
            listDataBridge.getZPlatformListData(new ListDataHandler(loadMore, listView), new UiStateHandler(loadMore, listView), null, loadMore);
        }
    }
}
