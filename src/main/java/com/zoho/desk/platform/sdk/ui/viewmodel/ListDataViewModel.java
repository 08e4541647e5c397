/*
 * Adapts a pluggable ZPlatformListDataBridge to a list screen. Every bridge method here is passed
 * on to the bridge field, with a fixed default when that field is null. listUiHandler goes the
 * other way: it turns the bridge's UI calls into emissions on PublishSubjects and posts on
 * MutableLiveData for observers of this view model. The bridge must be assigned before initState,
 * which hands it listUiHandler so that its later calls come back here. loadListData$default starts
 * a fetch whose success goes to a ListItemsHandler and whose failure goes to a
 * UiStateFlagForwarder carrying the same loadMore flag.
 */
package com.zoho.desk.platform.sdk.ui.viewmodel;

import android.os.Bundle;

import androidx.lifecycle.LiveData;

import com.zoho.desk.platform.binder.core.ZPlatformDiffUtil;
import com.zoho.desk.platform.binder.core.ZPlatformInitialiseDataBridge;
import com.zoho.desk.platform.binder.core.ZPlatformListDataBridge;
import com.zoho.desk.platform.binder.core.action.ZPlatformActionBridge;
import com.zoho.desk.platform.binder.core.action.ZPlatformUtilityBridge;
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData;
import com.zoho.desk.platform.binder.core.data.ZPlatformPermissionResult;
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData;
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnListUIHandler;
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnNavigationHandler;
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants;

import kotlinx.coroutines.CoroutineScope;

import java.util.ArrayList;
import java.util.List;

public final class ListDataViewModel
  extends BaseUiViewModel
  implements ZPlatformListDataBridge
{
  /**
   * Target of every delegating method below; while it is null, each of them returns its default
   * (null, -1 or false) or does nothing.
   */
  public ZPlatformListDataBridge bridge;
  /**
   * Last query passed to getZPlatformListData. It is stored before delegation, so it changes even
   * when bridge is null, and it is null after a load started with the query defaulted.
   */
  public String searchKey;
  /**
   * Insert requests as (items, position), where a null position means the caller gave none. A
   * PublishSubject delivers only to subscribers present at emission, so requests sent before
   * anyone subscribes are lost.
   */
  public final io.reactivex.subjects.PublishSubject<kotlin.Pair<ArrayList<ZPlatformContentPatternData>, Integer>> insertRequests = io.reactivex.subjects.PublishSubject.create();
  /**
   * Update requests as (item, position), with position null when not given.
   */
  public final io.reactivex.subjects.PublishSubject<kotlin.Pair<ZPlatformContentPatternData, Integer>> updateRequests = io.reactivex.subjects.PublishSubject.create();
  /**
   * Updates that name the view data to rebind; single-view calls arrive here wrapped in a
   * one-element list.
   */
  public final io.reactivex.subjects.PublishSubject<kotlin.Pair<ZPlatformContentPatternData, List<ZPlatformViewData>>> updateWithViewsRequests = io.reactivex.subjects.PublishSubject.create();
  /**
   * Removals, always as a list; a single item is wrapped in a one-element ArrayList.
   */
  public final io.reactivex.subjects.PublishSubject<List<ZPlatformContentPatternData>> removeRequests = io.reactivex.subjects.PublishSubject.create();
  public final io.reactivex.subjects.PublishSubject<kotlin.Pair<Integer, Boolean>> scrollRequests = io.reactivex.subjects.PublishSubject.create();
  /**
   * Set to true by clearData through postValue, which may be called from any thread and delivers
   * on the main thread; several posts before delivery collapse into the last one.
   */
  public final androidx.lifecycle.MutableLiveData<Boolean> clearDataState = new androidx.lifecycle.MutableLiveData<>();
  /**
   * Latest enableLoadMore value, also posted, so with rapid toggles observers may see only the
   * newest.
   */
  public final androidx.lifecycle.MutableLiveData<Boolean> loadMoreEnabled = new androidx.lifecycle.MutableLiveData<>();
  // Forwards every UI request of the bound list bridge into this view model's streams
  public final ZPlatformOnListUIHandler listUiHandler = new ZPlatformOnListUIHandler()
  {
    // Hands the LiveData and its callback to liveDataObservers as one pair; the actual observing
    // is left to whoever subscribes there.
    @Override
    public <T> void observeLiveData(LiveData<T> data, kotlin.jvm.functions.Function1<? super T, kotlin.Unit> callback)
    {
      liveDataObservers.onNext(new kotlin.Pair(data, callback));
    }
    
    // Emits (expanded, animate) on pendingVisibility as one pair.
    @Override
    public void setExpanded(boolean expanded, boolean animate)
    {
      io.reactivex.subjects.PublishSubject visibility = pendingVisibility;
      visibility.onNext(new kotlin.Pair<>(Boolean.valueOf(expanded), Boolean.valueOf(animate)));
    }
    
    @Override
    public void checkPermissions(String[] permissions)
    {
      permissionChecks.postValue(permissions);
    }
    
    @Override
    public void clearData()
    {
      clearDataState.postValue(Boolean.valueOf(true));
    }
    
    @Override
    public void enableLoadMore(boolean enabled)
    {
      loadMoreEnabled.postValue(Boolean.valueOf(enabled));
    }
    
    @Override
    public Bundle getSavedInstanceState()
    {
      return savedState;
    }
    
    @Override
    public kotlinx.coroutines.CoroutineScope getViewModelScope()
    {
      return androidx.lifecycle.ViewModelKt.getViewModelScope(ListDataViewModel.this);
    }
    
    // All four insertData overloads funnel into insertRequests. Single items become one-element
    // lists, and the overloads without a position send null; for example insertData(item, 3) emits
    // ([item], 3).
    @Override
    public void insertData(ZPlatformContentPatternData data)
    {
      insertRequests.onNext(new kotlin.Pair<>(kotlin.collections.CollectionsKt.arrayListOf(new ZPlatformContentPatternData[] { data }), null));
    }
    
    @Override
    public void insertData(ZPlatformContentPatternData data, int position)
    {
      insertRequests.onNext(new kotlin.Pair<>(kotlin.collections.CollectionsKt.arrayListOf(new ZPlatformContentPatternData[] { data }), Integer.valueOf(position)));
    }
    
    @Override
    public void insertData(ArrayList<ZPlatformContentPatternData> data)
    {
      insertRequests.onNext(new kotlin.Pair<>(data, null));
    }
    
    @Override
    public void insertData(ArrayList<ZPlatformContentPatternData> data, int position)
    {
      insertRequests.onNext(new kotlin.Pair<>(data, Integer.valueOf(position)));
    }
    
    // Posts an empty string to titleText, the same LiveData that search posts its query to.
    @Override
    public void refresh()
    {
      titleText.postValue("");
    }
    
    @Override
    public void removeData(ZPlatformContentPatternData data)
    {
      removeRequests.onNext(kotlin.collections.CollectionsKt.arrayListOf(new ZPlatformContentPatternData[] { data }));
    }
    
    // The unchecked cast does not copy, so the caller's own list object is what subscribers
    // receive.
    @Override
    public void removeData(List<? extends ZPlatformContentPatternData> data)
    {
      removeRequests.onNext((List<ZPlatformContentPatternData>) data);
    }
    
    @Override
    public void renderSegmentUI(ZPlatformUIProtoConstants.ZPSegmentType segmentType)
    {
      ListDataViewModel.this.showSegment(segmentType);
    }
    
    // Packs the state type, flag and text into one Triple so that observers receive all three in a
    // single post.
    @Override
    public void renderUIState(ZPlatformUIProtoConstants.ZPUIStateType uiStateType, boolean flag, String text)
    {
      uiStateLiveData.postValue(new kotlin.Triple<>(uiStateType, Boolean.valueOf(flag), text));
    }
    
    @Override
    public void requestFocusItemUI(String key)
    {
      messageSubject.onNext(key);
    }
    
    @Override
    public void requestPermissions(String[] permissions)
    {
      permissionRequests.postValue(permissions);
    }
    
    @Override
    public void scrollToPosition(int position, boolean smooth)
    {
      scrollRequests.onNext(new kotlin.Pair<>(Integer.valueOf(position), Boolean.valueOf(smooth)));
    }
    
    @Override
    public void search(String query)
    {
      titleText.postValue(query);
    }
    
    @Override
    public void setDrawerLockMode(int lockMode)
    {
      pageIndex.postValue(Integer.valueOf(lockMode));
    }
    
    @Override
    public void showToast(String message)
    {
      ListDataViewModel.this.showMessage(message);
    }
    
    // The updateData overloads split by argument: an item with an optional position goes to
    // updateRequests, and an item with view data goes to updateWithViewsRequests.
    @Override
    public void updateData(ZPlatformContentPatternData data)
    {
      updateRequests.onNext(new kotlin.Pair<>(data, null));
    }
    
    @Override
    public void updateData(ZPlatformContentPatternData data, int position)
    {
      updateRequests.onNext(new kotlin.Pair<>(data, Integer.valueOf(position)));
    }
    
    @Override
    public void updateData(ZPlatformContentPatternData data, ZPlatformViewData viewData)
    {
      updateWithViewsRequests.onNext(new kotlin.Pair<>(data, kotlin.collections.CollectionsKt.arrayListOf(new ZPlatformViewData[] { viewData })));
    }
    
    @Override
    public void updateData(ZPlatformContentPatternData data, List<? extends ZPlatformViewData> viewDataList)
    {
      updateWithViewsRequests.onNext(new kotlin.Pair(data, viewDataList));
    }
    
    // Both overloads reach setSegmentItems with a list, wrapping a single view data when needed.
    @Override
    public void updateSegmentItemUI(ZPlatformUIProtoConstants.ZPSegmentType segmentType, ZPlatformViewData viewData)
    {
      ListDataViewModel.this.setSegmentItems(segmentType, kotlin.collections.CollectionsKt.arrayListOf(new ZPlatformViewData[] { viewData }));
    }
    
    @Override
    public void updateSegmentItemUI(ZPlatformUIProtoConstants.ZPSegmentType segmentType, List<? extends ZPlatformViewData> viewDataList)
    {
      ListDataViewModel.this.setSegmentItems(segmentType, viewDataList);
    }
  };
  
  // Bit 1 of mask defaults the query to null, bit 2 defaults loadMore to false
  public static void loadListData$default(ListDataViewModel viewModel, String query, boolean loadMore, int mask)
  {
    // Example: mask 3 triggers both branches, so the load runs with a null query and loadMore
    // false; mask 2 keeps the given query but forces loadMore to false.
    if ((mask & 0x1) != 0) {
      query = null;
    }
    if ((mask & 0x2) != 0) {
      loadMore = false;
    }
    // Routed through getZPlatformListData so searchKey is recorded. The same loadMore value goes
    // to the fetch and to the failure forwarder, so the failure state records whether it came from
    // a load-more.
    viewModel.getZPlatformListData(new ListItemsHandler(viewModel, loadMore), new UiStateFlagForwarder(viewModel, loadMore), query, loadMore);
  }
  
  /**
   * Passes this view model's own listUiHandler and navigationHandler, so the bridge's UI calls
   * loop back into the streams above. If bridge is still null, initialize does nothing and neither
   * onSuccess nor onFail is ever called.
   */
  @Override
  public void initState(Bundle bundle, kotlin.jvm.functions.Function0<kotlin.Unit> onSuccess, kotlin.jvm.functions.Function1<? super ZPlatformUIProtoConstants.ZPUIStateType, kotlin.Unit> onFail)
  {
    initialize(bundle, onSuccess, onFail, listUiHandler, navigationHandler);
  }
  
  @Override
  public ArrayList<ZPlatformViewData> bindListItem(ZPlatformContentPatternData data, ArrayList<ZPlatformViewData> items)
  {
    ZPlatformListDataBridge delegate = bridge;
    ArrayList<ZPlatformViewData> result = null;
    if (delegate != null) {
      result = delegate.bindListItem(data, items);
    }
    return result;
  }
  
  @Override
  public ArrayList<ZPlatformViewData> bindSectionItem(ZPlatformContentPatternData data, ArrayList<ZPlatformViewData> items)
  {
    ZPlatformListDataBridge delegate = bridge;
    ArrayList<ZPlatformViewData> result = null;
    if (delegate != null) {
      result = delegate.bindSectionItem(data, items);
    }
    return result;
  }
  
  @Override
  public ZPlatformDiffUtil getDiffUtil()
  {
    ZPlatformListDataBridge delegate = bridge;
    ZPlatformDiffUtil diffUtil = null;
    if (delegate != null) {
      diffUtil = delegate.getDiffUtil();
    }
    return diffUtil;
  }
  
  /**
   * -1 is the fallback offset when no bridge is set.
   */
  @Override
  public int getLoadMoreOffset()
  {
    ZPlatformListDataBridge delegate = bridge;
    int offset = -1;
    if (delegate != null) {
      offset = delegate.getLoadMoreOffset();
    }
    return offset;
  }
  
  /**
   * searchKey is written first, so it reflects the query even when no bridge is set and no
   * callback runs.
   */
  @Override
  public void getZPlatformListData(kotlin.jvm.functions.Function1<? super ArrayList<ZPlatformContentPatternData>, kotlin.Unit> onListSuccess, kotlin.jvm.functions.Function1<? super ZPlatformUIProtoConstants.ZPUIStateType, kotlin.Unit> onFail, String query, boolean loadMore)
  {
    searchKey = query;
    ZPlatformListDataBridge delegate = bridge;
    if (delegate != null) {
      delegate.getZPlatformListData(onListSuccess, onFail, query, loadMore);
    }
  }
  
  /**
   * Returns false without a bridge, and in that case neither callback is invoked.
   */
  @Override
  public boolean getZPlatformListHeaderData(kotlin.jvm.functions.Function1<? super ZPlatformContentPatternData, kotlin.Unit> onHeaderSuccess, kotlin.jvm.functions.Function1<? super ZPlatformUIProtoConstants.ZPUIStateType, kotlin.Unit> onFail)
  {
    ZPlatformListDataBridge delegate = bridge;
    boolean handled = false;
    if (delegate != null) {
      handled = delegate.getZPlatformListHeaderData(onHeaderSuccess, onFail);
    }
    return handled;
  }
  
  @Override
  public void initialize(Bundle bundle, kotlin.jvm.functions.Function0<kotlin.Unit> onSuccess, kotlin.jvm.functions.Function1<? super ZPlatformUIProtoConstants.ZPUIStateType, kotlin.Unit> onFail, ZPlatformOnListUIHandler listUIHandler, ZPlatformOnNavigationHandler navigationHandler)
  {
    ZPlatformListDataBridge delegate = bridge;
    if (delegate != null) {
      delegate.initialize(bundle, onSuccess, onFail, listUIHandler, navigationHandler);
    }
  }
  
  /**
   * bridge is read through its ZPlatformUtilityBridge type here; the result is false without a
   * bridge.
   */
  @Override
  public boolean isItemCacheNeeded()
  {
    ZPlatformUtilityBridge delegate = bridge;
    boolean needed;
    if (delegate == null) {
      needed = false;
    } else {
      needed = delegate.isItemCacheNeeded();
    }
    return needed;
  }
  
  /**
   * Null without a bridge; otherwise it is whatever Boolean and nested (String, Bundle) pair the
   * bridge returns.
   */
  @Override
  public kotlin.Pair<Boolean, kotlin.Pair<String, Bundle>> onBackPressed()
  {
    ZPlatformInitialiseDataBridge delegate = bridge;
    kotlin.Pair<Boolean, kotlin.Pair<String, Bundle>> result = null;
    if (delegate != null) {
      result = delegate.onBackPressed();
    }
    return result;
  }
  
  /**
   * Permission results are dropped when no bridge is set, both here and in
   * onRequestPermissionsResult.
   */
  @Override
  public void onCheckPermissionsResult(List<ZPlatformPermissionResult> permissionsResult)
  {
    ZPlatformInitialiseDataBridge delegate = bridge;
    if (delegate != null) {
      delegate.onCheckPermissionsResult(permissionsResult);
    }
  }
  
  @Override
  public void onListRendered()
  {
    ZPlatformListDataBridge delegate = bridge;
    if (delegate != null) {
      delegate.onListRendered();
    }
  }
  
  @Override
  public void onRequestPermissionsResult(List<ZPlatformPermissionResult> permissionsResult)
  {
    ZPlatformInitialiseDataBridge delegate = bridge;
    if (delegate != null) {
      delegate.onRequestPermissionsResult(permissionsResult);
    }
  }
  
  @Override
  public void onResultData(String requestKey, Bundle bundle)
  {
    ZPlatformActionBridge delegate = bridge;
    if (delegate != null) {
      delegate.onResultData(requestKey, bundle);
    }
  }
  
  /**
   * Null without a bridge.
   */
  @Override
  public Bundle passData()
  {
    ZPlatformActionBridge delegate = bridge;
    Bundle result = null;
    if (delegate != null) {
      result = delegate.passData();
    }
    return result;
  }
}
