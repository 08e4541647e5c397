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

import j.a.a0;

import java.util.ArrayList;
import java.util.List;

/**
 * Passes every bridge call on to bridge when one is set. With bridge null, calls are dropped and
 * getters fall back to null, false or -1.
 */
public final class ListDataViewModel
  extends BaseUiViewModel
  implements ZPlatformListDataBridge
{
  public ZPlatformListDataBridge bridge;
  /**
   * Holds the last query passed to getZPlatformListData, recorded even when no bridge is set.
   */
  public String searchKey;
  public final g.a.v.a<i.g_2<ArrayList<ZPlatformContentPatternData>, Integer>> insertRequests = new g.a.v.a<>();
  public final g.a.v.a<i.g_2<ZPlatformContentPatternData, Integer>> updateRequests = new g.a.v.a<>();
  public final g.a.v.a<i.g_2<ZPlatformContentPatternData, List<ZPlatformViewData>>> updateWithViewsRequests = new g.a.v.a<>();
  public final g.a.v.a<List<ZPlatformContentPatternData>> removeRequests = new g.a.v.a<>();
  public final g.a.v.a<i.g_2<Integer, Boolean>> scrollRequests = new g.a.v.a<>();
  public final e.q.r<Boolean> clearDataState = new e.q.r<>();
  public final e.q.r<Boolean> loadMoreEnabled = new e.q.r<>();
  // Forwards every UI request of the bound list bridge into this view model's streams
  public final ZPlatformOnListUIHandler listUiHandler = new ZPlatformOnListUIHandler()
  {
    @Override
    public <T> void observeLiveData(LiveData<T> data, i.s.b.l_2<? super T, i.n_2> callback)
    {
      liveDataObservers.d(new i.g_2<>(data, callback));
    }
    
    @Override
    public void setExpanded(boolean expanded, boolean animate)
    {
      g.a.v.a visibility = pendingVisibility;
      visibility.d(new i.g_2<>(Boolean.valueOf(expanded), Boolean.valueOf(animate)));
    }
    
    @Override
    public void checkPermissions(String[] permissions)
    {
      permissionChecks.j(permissions);
    }
    
    @Override
    public void clearData()
    {
      clearDataState.j(Boolean.valueOf(true));
    }
    
    @Override
    public void enableLoadMore(boolean enabled)
    {
      loadMoreEnabled.j(Boolean.valueOf(enabled));
    }
    
    @Override
    public Bundle getSavedInstanceState()
    {
      return savedState;
    }
    
    @Override
    public a0 getViewModelScope()
    {
      return d.a.b.a.c.b0(ListDataViewModel.this);
    }
    
    @Override
    public void insertData(ZPlatformContentPatternData data)
    {
      // A single item is wrapped in a one-element list so every insert overload feeds the same
      // stream. A null position marks a call made without a position.
      insertRequests.d(new i.g_2<>(f.c.a.c.t.f_2.P(new ZPlatformContentPatternData[] { data }), null));
    }
    
    @Override
    public void insertData(ZPlatformContentPatternData data, int position)
    {
      insertRequests.d(new i.g_2<>(f.c.a.c.t.f_2.P(new ZPlatformContentPatternData[] { data }), Integer.valueOf(position)));
    }
    
    @Override
    public void insertData(ArrayList<ZPlatformContentPatternData> data)
    {
      insertRequests.d(new i.g_2<>(data, null));
    }
    
    @Override
    public void insertData(ArrayList<ZPlatformContentPatternData> data, int position)
    {
      insertRequests.d(new i.g_2<>(data, Integer.valueOf(position)));
    }
    
    @Override
    public void refresh()
    {
      titleText.j("");
    }
    
    @Override
    public void removeData(ZPlatformContentPatternData data)
    {
      // A single item is wrapped in a one-element list so both remove overloads share one stream.
      removeRequests.d(f.c.a.c.t.f_2.P(new ZPlatformContentPatternData[] { data }));
    }
    
    @Override
    public void removeData(List<? extends ZPlatformContentPatternData> data)
    {
      removeRequests.d(data);
    }
    
    @Override
    public void renderSegmentUI(ZPlatformUIProtoConstants.ZPSegmentType segmentType)
    {
      ListDataViewModel.this.showSegment(segmentType);
    }
    
    @Override
    public void renderUIState(ZPlatformUIProtoConstants.ZPUIStateType uiStateType, boolean flag, String text)
    {
      uiStateLiveData.j(new i.j_2<>(uiStateType, Boolean.valueOf(flag), text));
    }
    
    @Override
    public void requestFocusItemUI(String key)
    {
      messageSubject.d(key);
    }
    
    @Override
    public void requestPermissions(String[] permissions)
    {
      permissionRequests.j(permissions);
    }
    
    @Override
    public void scrollToPosition(int position, boolean smooth)
    {
      scrollRequests.d(new i.g_2<>(Integer.valueOf(position), Boolean.valueOf(smooth)));
    }
    
    @Override
    public void search(String query)
    {
      titleText.j(query);
    }
    
    @Override
    public void setDrawerLockMode(int lockMode)
    {
      pageIndex.j(Integer.valueOf(lockMode));
    }
    
    @Override
    public void showToast(String message)
    {
      ListDataViewModel.this.showMessage(message);
    }
    
    @Override
    public void updateData(ZPlatformContentPatternData data)
    {
      // A null position marks an update made without a position, as opposed to an explicit index.
      updateRequests.d(new i.g_2<>(data, null));
    }
    
    @Override
    public void updateData(ZPlatformContentPatternData data, int position)
    {
      updateRequests.d(new i.g_2<>(data, Integer.valueOf(position)));
    }
    
    @Override
    public void updateData(ZPlatformContentPatternData data, ZPlatformViewData viewData)
    {
      // A single view is wrapped in a one-element list to match the list overload below.
      updateWithViewsRequests.d(new i.g_2<>(data, f.c.a.c.t.f_2.P(new ZPlatformViewData[] { viewData })));
    }
    
    @Override
    public void updateData(ZPlatformContentPatternData data, List<? extends ZPlatformViewData> viewDataList)
    {
      updateWithViewsRequests.d(new i.g_2<>(data, viewDataList));
    }
    
    @Override
    public void updateSegmentItemUI(ZPlatformUIProtoConstants.ZPSegmentType segmentType, ZPlatformViewData viewData)
    {
      // A single view is wrapped in a one-element list so both overloads reach setSegmentItems the
      // same way.
      ListDataViewModel.this.setSegmentItems(segmentType, f.c.a.c.t.f_2.P(new ZPlatformViewData[] { viewData }));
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
    if ((mask & 0x1) != 0) {
      query = null;
    }
    if ((mask & 0x2) != 0) {
      loadMore = false;
    }
    // The same loadMore value goes to both the success handler and the failure forwarder, so both
    // sides report the same kind of load.
    viewModel.getZPlatformListData(new ListItemsHandler(viewModel, loadMore), new UiStateFlagForwarder(viewModel, loadMore), query, loadMore);
  }
  
  @Override
  public void initState(Bundle bundle, i.s.b.a<i.n_2> onSuccess, i.s.b.l_2<? super ZPlatformUIProtoConstants.ZPUIStateType, i.n_2> onFail)
  {
    // This view model's own list and navigation handlers are handed to the bridge here. With no
    // bridge, nothing is initialised and neither callback is ever invoked.
    initialize(bundle, onSuccess, onFail, listUiHandler, navigationHandler);
  }
  
  @Override
  public ArrayList<ZPlatformViewData> bindListItem(ZPlatformContentPatternData data, ArrayList<ZPlatformViewData> items)
  {
    // The field is read once into a local, so the null check and the call use the same reference
    // even if bridge is reassigned in between.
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
  
  @Override
  public int getLoadMoreOffset()
  {
    ZPlatformListDataBridge delegate = bridge;
    // Returned unchanged when no bridge is set.
    int offset = -1;
    if (delegate != null) {
      offset = delegate.getLoadMoreOffset();
    }
    return offset;
  }
  
  @Override
  public void getZPlatformListData(i.s.b.l_2<? super ArrayList<ZPlatformContentPatternData>, i.n_2> onListSuccess, i.s.b.l_2<? super ZPlatformUIProtoConstants.ZPUIStateType, i.n_2> onFail, String query, boolean loadMore)
  {
    // Stored before the null check, so searchKey follows the latest query even when no bridge is
    // set.
    searchKey = query;
    ZPlatformListDataBridge delegate = bridge;
    if (delegate != null) {
      delegate.getZPlatformListData(onListSuccess, onFail, query, loadMore);
    }
  }
  
  @Override
  public boolean getZPlatformListHeaderData(i.s.b.l_2<? super ZPlatformContentPatternData, i.n_2> onHeaderSuccess, i.s.b.l_2<? super ZPlatformUIProtoConstants.ZPUIStateType, i.n_2> onFail)
  {
    ZPlatformListDataBridge delegate = bridge;
    // Without a bridge, the header request reports false and onHeaderSuccess is never called.
    boolean handled = false;
    if (delegate != null) {
      handled = delegate.getZPlatformListHeaderData(onHeaderSuccess, onFail);
    }
    return handled;
  }
  
  @Override
  public void initialize(Bundle bundle, i.s.b.a<i.n_2> onSuccess, i.s.b.l_2<? super ZPlatformUIProtoConstants.ZPUIStateType, i.n_2> onFail, ZPlatformOnListUIHandler listUIHandler, ZPlatformOnNavigationHandler navigationHandler)
  {
    ZPlatformListDataBridge delegate = bridge;
    if (delegate != null) {
      delegate.initialize(bundle, onSuccess, onFail, listUIHandler, navigationHandler);
    }
  }
  
  @Override
  public boolean isItemCacheNeeded()
  {
    // The field is declared as ZPlatformListDataBridge. Reading it through ZPlatformUtilityBridge
    // compiles only because that interface is one of its supertypes.
    ZPlatformUtilityBridge delegate = bridge;
    boolean needed;
    // With no bridge, item caching is reported as not needed.
    if (delegate == null) {
      needed = false;
    } else {
      needed = delegate.isItemCacheNeeded();
    }
    return needed;
  }
  
  @Override
  public i.g_2<Boolean, i.g_2<String, Bundle>> onBackPressed()
  {
    // Read through the ZPlatformInitialiseDataBridge supertype. A null result here means there is
    // no bridge, or the bridge returned null.
    ZPlatformInitialiseDataBridge delegate = bridge;
    i.g_2<Boolean, i.g_2<String, Bundle>> result = null;
    if (delegate != null) {
      result = delegate.onBackPressed();
    }
    return result;
  }
  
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
    // Read through the ZPlatformActionBridge supertype. With no bridge, result data is dropped.
    ZPlatformActionBridge delegate = bridge;
    if (delegate != null) {
      delegate.onResultData(requestKey, bundle);
    }
  }
  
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
