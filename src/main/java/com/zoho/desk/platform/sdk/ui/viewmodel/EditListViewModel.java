package com.zoho.desk.platform.sdk.ui.viewmodel;

import android.os.Bundle;

import androidx.lifecycle.LiveData;

import com.zoho.desk.platform.binder.core.ZPlatformEditListDataBridge;
import com.zoho.desk.platform.binder.core.ZPlatformInitialiseDataBridge;
import com.zoho.desk.platform.binder.core.action.ZPlatformActionBridge;
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData;
import com.zoho.desk.platform.binder.core.data.ZPlatformPermissionResult;
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData;
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnEditListUIHandler;
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnNavigationHandler;
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants;

import j.a.a0;

import java.util.ArrayList;
import java.util.List;

/**
 * Forwards every ZPlatformEditListDataBridge call to editListBridge. Void calls are dropped and
 * value-returning calls give null or false while it is null.
 */
public final class EditListViewModel extends BaseUiViewModel implements ZPlatformEditListDataBridge {
    public ZPlatformEditListDataBridge editListBridge;
    /**
     * updateData always pairs the data with a null Integer.
     */
    public final g.a.v.a<i.g_2<ZPlatformContentPatternData, Integer>> dataUpdates;
    /**
     * Each update pairs a list of items with one visibility flag that applies to all of them.
     */
    public final g.a.v.a<i.g_2<List<ZPlatformContentPatternData>, Boolean>> listVisibilityUpdates;
    public final g.a.v.a<i.g_2<String, ZPlatformViewData>> listItemUpdates;
    public final g.a.v.a<i.g_2<Integer, Boolean>> scrollRequests;
    /**
     * Pairs are (uniqueId, key), in that order.
     */
    public final g.a.v.a<i.g_2<String, String>> listItemFocusRequests;
    public final ZPlatformOnEditListUIHandler editListUIHandler;

    public EditListViewModel() {
        super();

        g.a.v.a<i.g_2<ZPlatformContentPatternData, Integer>> dataSubject = new g.a.v.a<>();
        dataUpdates = dataSubject;

        g.a.v.a<i.g_2<List<ZPlatformContentPatternData>, Boolean>> visibilitySubject = new g.a.v.a<>();
        listVisibilityUpdates = visibilitySubject;

        g.a.v.a<i.g_2<String, ZPlatformViewData>> itemSubject = new g.a.v.a<>();
        listItemUpdates = itemSubject;

        g.a.v.a<i.g_2<Integer, Boolean>> scrollSubject = new g.a.v.a<>();
        scrollRequests = scrollSubject;

        g.a.v.a<i.g_2<String, String>> focusSubject = new g.a.v.a<>();
        listItemFocusRequests = focusSubject;

        // The bridge receives this handler through initState and uses it to push list and item
        // changes back. Each method only forwards to a field or method of the view model.
        editListUIHandler = new ZPlatformOnEditListUIHandler() {
            @Override
            public <T> void observeLiveData(LiveData<T> data, i.s.b.l_2<? super T, i.n_2> callback) {
                liveDataObservers.d(new i.g_2(data, callback));
            }

            @Override
            public void checkPermissions(String[] permissions) {
                permissionChecks.j(permissions);
            }

            @Override
            public Bundle getSavedInstanceState() {
                return savedState;
            }

            @Override
            public a0 getViewModelScope() {
                return d.a.b.a.c.b0(EditListViewModel.this);
            }

            @Override
            public void refresh() {
                titleText.j("");
            }

            @Override
            public void renderSegmentUI(ZPlatformUIProtoConstants.ZPSegmentType segmentType) {
                showSegment(segmentType);
            }

            @Override
            public void renderUIState(ZPlatformUIProtoConstants.ZPUIStateType uiStateType, boolean isError, String errorMessage) {
                uiStateChannel.j(new i.j_2(uiStateType, isError, errorMessage));
            }

            @Override
            public void requestFocusItemUI(String key) {
                messageSubject.d(key);
            }

            @Override
            public void requestFocusListItemUI(String uniqueId, String key) {
                listItemFocusRequests.d(new i.g_2(uniqueId, key));
            }

            @Override
            public void requestPermissions(String[] permissions) {
                permissionRequests.j(permissions);
            }

            @Override
            public void scrollToPosition(int position, boolean isLastPositionOffset) {
                // The position and flag are sent as one pair so a subscriber gets both together.
                scrollRequests.d(new i.g_2(position, isLastPositionOffset));
            }

            @Override
            public void setDrawerLockMode(int drawerLockMode) {
                pageIndex.j(drawerLockMode);
            }

            @Override
            public void showToast(String message) {
                showMessage(message);
            }

            @Override
            public void updateData(ZPlatformContentPatternData data) {
                // No position accompanies this update, so the Integer half of the pair is null.
                dataUpdates.d(new i.g_2(data, null));
            }

            @Override
            public void updateListItemUI(String uniqueId, ZPlatformViewData viewData) {
                listItemUpdates.d(new i.g_2(uniqueId, viewData));
            }

            @Override
            public void updateListItemVisibility(ZPlatformContentPatternData data, boolean isVisible) {
                // The single item is wrapped in a one-element array passed through
                // f.c.a.c.t.f_2.P, so both overloads post the same pair shape to
                // listVisibilityUpdates.
                listVisibilityUpdates.d(new i.g_2(f.c.a.c.t.f_2.P(new ZPlatformContentPatternData[]{data}), isVisible));
            }

            @Override
            public void updateListItemVisibility(List<? extends ZPlatformContentPatternData> data, boolean isVisible) {
                listVisibilityUpdates.d(new i.g_2(data, isVisible));
            }

            @Override
            public void updateSegmentItemUI(ZPlatformUIProtoConstants.ZPSegmentType segmentType, ZPlatformViewData viewData) {
                // Same as the list overload, with one item wrapped in a one-element array.
                setSegmentItems(segmentType, f.c.a.c.t.f_2.P(new ZPlatformViewData[]{viewData}));
            }

            @Override
            public void updateSegmentItemUI(ZPlatformUIProtoConstants.ZPSegmentType segmentType, List<? extends ZPlatformViewData> viewDataList) {
                setSegmentItems(segmentType, viewDataList);
            }
        };
    }

    @Override
    public void initState(Bundle savedInstanceState, i.s.b.a<i.n_2> onSuccess, i.s.b.l_2<? super ZPlatformUIProtoConstants.ZPUIStateType, i.n_2> onFail) {
        initialize(savedInstanceState, onSuccess, onFail, editListUIHandler, navigationHandler);
    }

    @Override
    public ArrayList<ZPlatformViewData> bindListItem(ZPlatformContentPatternData listItemData, ArrayList<ZPlatformViewData> listItemViewData) {
        ZPlatformEditListDataBridge editListDataBridge = editListBridge;
        return editListDataBridge == null ? null : editListDataBridge.bindListItem(listItemData, listItemViewData);
    }

    @Override
    public ArrayList<ZPlatformViewData> bindSectionItem(ZPlatformContentPatternData sectionData, ArrayList<ZPlatformViewData> sectionViewData) {
        ZPlatformEditListDataBridge editListDataBridge = editListBridge;
        return editListDataBridge == null ? null : editListDataBridge.bindSectionItem(sectionData, sectionViewData);
    }

    @Override
    public void getZPlatformEditListData(i.s.b.l_2<? super ArrayList<ZPlatformContentPatternData>, i.n_2> onSuccess, i.s.b.l_2<? super ZPlatformUIProtoConstants.ZPUIStateType, i.n_2> onFail) {
        ZPlatformEditListDataBridge editListDataBridge = editListBridge;
        if (editListDataBridge != null) {
            editListDataBridge.getZPlatformEditListData(onSuccess, onFail);
        }
    }

    @Override
    public boolean getZPlatformListHeaderData(i.s.b.l_2<? super ZPlatformContentPatternData, i.n_2> onHeaderSuccess, i.s.b.l_2<? super ZPlatformUIProtoConstants.ZPUIStateType, i.n_2> onFail) {
        ZPlatformEditListDataBridge editListDataBridge = editListBridge;
        return editListDataBridge == null ? false : editListDataBridge.getZPlatformListHeaderData(onHeaderSuccess, onFail);
    }

    @Override
    public void initialize(Bundle savedInstanceState, i.s.b.a<i.n_2> onSuccess, i.s.b.l_2<? super ZPlatformUIProtoConstants.ZPUIStateType, i.n_2> onFail, ZPlatformOnEditListUIHandler editListUIHandler, ZPlatformOnNavigationHandler navigationHandler) {
        // The field is read once into a local so the null check and the call use the same
        // reference.
        ZPlatformEditListDataBridge editListDataBridge = editListBridge;
        if (editListDataBridge != null) {
            editListDataBridge.initialize(savedInstanceState, onSuccess, onFail, editListUIHandler, navigationHandler);
        }
    }

    @Override
    public i.g_2<Boolean, i.g_2<String, Bundle>> onBackPressed() {
        ZPlatformInitialiseDataBridge editListDataBridge = editListBridge;
        return editListDataBridge == null ? null : editListDataBridge.onBackPressed();
    }

    @Override
    public void onCheckPermissionsResult(List<ZPlatformPermissionResult> permissionsResult) {
        ZPlatformInitialiseDataBridge editListDataBridge = editListBridge;
        if (editListDataBridge != null) {
            editListDataBridge.onCheckPermissionsResult(permissionsResult);
        }
    }

    @Override
    public void onListRendered() {
        ZPlatformEditListDataBridge editListDataBridge = editListBridge;
        if (editListDataBridge != null) {
            editListDataBridge.onListRendered();
        }
    }

    @Override
    public void onRequestPermissionsResult(List<ZPlatformPermissionResult> permissionsResult) {
        ZPlatformInitialiseDataBridge editListDataBridge = editListBridge;
        if (editListDataBridge != null) {
            editListDataBridge.onRequestPermissionsResult(permissionsResult);
        }
    }

    @Override
    public void onResultData(String requestKey, Bundle resultData) {
        ZPlatformActionBridge editListDataBridge = editListBridge;
        if (editListDataBridge != null) {
            editListDataBridge.onResultData(requestKey, resultData);
        }
    }

    @Override
    public Bundle passData() {
        ZPlatformActionBridge editListDataBridge = editListBridge;
        return editListDataBridge == null ? null : editListDataBridge.passData();
    }
}
