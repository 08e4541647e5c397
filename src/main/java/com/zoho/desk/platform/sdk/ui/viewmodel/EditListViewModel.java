/*
 * Drives an edit list screen by implementing the edit list data bridge and forwarding each bridge
 * method to editListBridge. Its editListUIHandler turns the bridge's UI requests into emissions on
 * the base model's streams and LiveData, or on five list-specific subjects. editListBridge is a
 * public field that has to be set before initState. Until then, methods with a result return null
 * or false and the rest do nothing. The handler reaches the bridge only through initState,
 * together with the inherited navigationHandler.
 */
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

import kotlinx.coroutines.CoroutineScope;

import java.util.ArrayList;
import java.util.List;

public final class EditListViewModel extends BaseUiViewModel implements ZPlatformEditListDataBridge {
    /**
     * No step in this class creates it. Reassigning it switches every later forwarding call to the
     * new bridge, while a bridge already initialised keeps the handler it was given.
     */
    public ZPlatformEditListDataBridge editListBridge;
    /**
     * Pairs of an updated item and an Integer; updateData always emits that Integer as null.
     */
    public final io.reactivex.subjects.PublishSubject<kotlin.Pair<ZPlatformContentPatternData, Integer>> dataUpdates;
    /**
     * Pairs of affected items and their visibility; both handler overloads emit a list, even for
     * one item.
     */
    public final io.reactivex.subjects.PublishSubject<kotlin.Pair<List<ZPlatformContentPatternData>, Boolean>> listVisibilityUpdates;
    /**
     * Pairs of an item's unique id and its new view data.
     */
    public final io.reactivex.subjects.PublishSubject<kotlin.Pair<String, ZPlatformViewData>> listItemUpdates;
    /**
     * Pairs of target position and the isLastPositionOffset flag, as passed to scrollToPosition.
     */
    public final io.reactivex.subjects.PublishSubject<kotlin.Pair<Integer, Boolean>> scrollRequests;
    /**
     * Pairs of a list item's unique id and the key passed along with it.
     */
    public final io.reactivex.subjects.PublishSubject<kotlin.Pair<String, String>> listItemFocusRequests;
    public final ZPlatformOnEditListUIHandler editListUIHandler;

    public EditListViewModel() {
        super();

        // Each subject is a PublishSubject, so a subscriber gets only emissions made after it
        // subscribes. The screen therefore has to subscribe before initState lets the bridge start
        // emitting.
        io.reactivex.subjects.PublishSubject<kotlin.Pair<ZPlatformContentPatternData, Integer>> dataSubject = io.reactivex.subjects.PublishSubject.create();
        dataUpdates = dataSubject;

        io.reactivex.subjects.PublishSubject<kotlin.Pair<List<ZPlatformContentPatternData>, Boolean>> visibilitySubject = io.reactivex.subjects.PublishSubject.create();
        listVisibilityUpdates = visibilitySubject;

        io.reactivex.subjects.PublishSubject<kotlin.Pair<String, ZPlatformViewData>> itemSubject = io.reactivex.subjects.PublishSubject.create();
        listItemUpdates = itemSubject;

        io.reactivex.subjects.PublishSubject<kotlin.Pair<Integer, Boolean>> scrollSubject = io.reactivex.subjects.PublishSubject.create();
        scrollRequests = scrollSubject;

        io.reactivex.subjects.PublishSubject<kotlin.Pair<String, String>> focusSubject = io.reactivex.subjects.PublishSubject.create();
        listItemFocusRequests = focusSubject;

        editListUIHandler = new ZPlatformOnEditListUIHandler() {
            @Override
            public <T> void observeLiveData(LiveData<T> data, kotlin.jvm.functions.Function1<? super T, kotlin.Unit> callback) {
                // Same hand-off as in the detail view model: the pair goes to liveDataObservers,
                // and whoever subscribes there does the observing.
                liveDataObservers.onNext(new kotlin.Pair(data, callback));
            }

            @Override
            public void checkPermissions(String[] permissions) {
                permissionChecks.postValue(permissions);
            }

            @Override
            public Bundle getSavedInstanceState() {
                return savedState;
            }

            @Override
            public kotlinx.coroutines.CoroutineScope getViewModelScope() {
                // Coroutines the bridge starts in this scope are cancelled when this view model is
                // cleared.
                return androidx.lifecycle.ViewModelKt.getViewModelScope(EditListViewModel.this);
            }

            @Override
            public void refresh() {
                titleText.postValue("");
            }

            @Override
            public void renderSegmentUI(ZPlatformUIProtoConstants.ZPSegmentType segmentType) {
                showSegment(segmentType);
            }

            @Override
            public void renderUIState(ZPlatformUIProtoConstants.ZPUIStateType uiStateType, boolean isError, String errorMessage) {
                // One Triple per call keeps the state, error flag and message in a single update.
                uiStateLiveData.postValue(new kotlin.Triple(uiStateType, isError, errorMessage));
            }

            @Override
            public void requestFocusItemUI(String key) {
                messageSubject.onNext(key);
            }

            @Override
            public void requestFocusListItemUI(String uniqueId, String key) {
                // Unlike requestFocusItemUI, which sends only a key to messageSubject, this names
                // an item in the list by unique id.
                listItemFocusRequests.onNext(new kotlin.Pair(uniqueId, key));
            }

            @Override
            public void requestPermissions(String[] permissions) {
                permissionRequests.postValue(permissions);
            }

            @Override
            public void scrollToPosition(int position, boolean isLastPositionOffset) {
                // Example: scrollToPosition(5, true) emits the pair (5, true) on scrollRequests.
                scrollRequests.onNext(new kotlin.Pair(position, isLastPositionOffset));
            }

            @Override
            public void setDrawerLockMode(int drawerLockMode) {
                pageIndex.postValue(drawerLockMode);
            }

            @Override
            public void showToast(String message) {
                showMessage(message);
            }

            @Override
            public void updateData(ZPlatformContentPatternData data) {
                // The Integer slot is left null, so subscribers to dataUpdates must cope with a
                // missing value.
                dataUpdates.onNext(new kotlin.Pair(data, null));
            }

            @Override
            public void updateListItemUI(String uniqueId, ZPlatformViewData viewData) {
                listItemUpdates.onNext(new kotlin.Pair(uniqueId, viewData));
            }

            @Override
            public void updateListItemVisibility(ZPlatformContentPatternData data, boolean isVisible) {
                // Wraps one item into a one-element list so both overloads emit the same shape.
                // For example, hiding item A emits ([A], false).
                listVisibilityUpdates.onNext(new kotlin.Pair(kotlin.collections.CollectionsKt.arrayListOf(new ZPlatformContentPatternData[]{data}), isVisible));
            }

            @Override
            public void updateListItemVisibility(List<? extends ZPlatformContentPatternData> data, boolean isVisible) {
                listVisibilityUpdates.onNext(new kotlin.Pair(data, isVisible));
            }

            @Override
            public void updateSegmentItemUI(ZPlatformUIProtoConstants.ZPSegmentType segmentType, ZPlatformViewData viewData) {
                // A one-element list again, so setSegmentItems receives a list from both
                // overloads.
                setSegmentItems(segmentType, kotlin.collections.CollectionsKt.arrayListOf(new ZPlatformViewData[]{viewData}));
            }

            @Override
            public void updateSegmentItemUI(ZPlatformUIProtoConstants.ZPSegmentType segmentType, List<? extends ZPlatformViewData> viewDataList) {
                setSegmentItems(segmentType, viewDataList);
            }
        };
    }

    @Override
    public void initState(Bundle savedInstanceState, kotlin.jvm.functions.Function0<kotlin.Unit> onSuccess, kotlin.jvm.functions.Function1<? super ZPlatformUIProtoConstants.ZPUIStateType, kotlin.Unit> onFail) {
        // Passes this model's own editListUIHandler; with no bridge set, neither onSuccess nor
        // onFail is ever called.
        initialize(savedInstanceState, onSuccess, onFail, editListUIHandler, navigationHandler);
    }

    @Override
    public ArrayList<ZPlatformViewData> bindListItem(ZPlatformContentPatternData listItemData, ArrayList<ZPlatformViewData> listItemViewData) {
        ZPlatformEditListDataBridge editListDataBridge = editListBridge;
        // Without a bridge the result is null, not the view data passed in, so callers must handle
        // null.
        return editListDataBridge == null ? null : editListDataBridge.bindListItem(listItemData, listItemViewData);
    }

    @Override
    public ArrayList<ZPlatformViewData> bindSectionItem(ZPlatformContentPatternData sectionData, ArrayList<ZPlatformViewData> sectionViewData) {
        ZPlatformEditListDataBridge editListDataBridge = editListBridge;
        // The same null result applies to section items when no bridge is set.
        return editListDataBridge == null ? null : editListDataBridge.bindSectionItem(sectionData, sectionViewData);
    }

    @Override
    public void getZPlatformEditListData(kotlin.jvm.functions.Function1<? super ArrayList<ZPlatformContentPatternData>, kotlin.Unit> onSuccess, kotlin.jvm.functions.Function1<? super ZPlatformUIProtoConstants.ZPUIStateType, kotlin.Unit> onFail) {
        ZPlatformEditListDataBridge editListDataBridge = editListBridge;
        if (editListDataBridge != null) {
            // With no bridge neither callback runs, so an EditListSuccessHandler or
            // UIStateFailHandler passed here posts nothing.
            editListDataBridge.getZPlatformEditListData(onSuccess, onFail);
        }
    }

    @Override
    public boolean getZPlatformListHeaderData(kotlin.jvm.functions.Function1<? super ZPlatformContentPatternData, kotlin.Unit> onHeaderSuccess, kotlin.jvm.functions.Function1<? super ZPlatformUIProtoConstants.ZPUIStateType, kotlin.Unit> onFail) {
        ZPlatformEditListDataBridge editListDataBridge = editListBridge;
        // False without a bridge, which a bridge can also return, so the result alone does not
        // tell the two cases apart.
        return editListDataBridge == null ? false : editListDataBridge.getZPlatformListHeaderData(onHeaderSuccess, onFail);
    }

    @Override
    public void initialize(Bundle savedInstanceState, kotlin.jvm.functions.Function0<kotlin.Unit> onSuccess, kotlin.jvm.functions.Function1<? super ZPlatformUIProtoConstants.ZPUIStateType, kotlin.Unit> onFail, ZPlatformOnEditListUIHandler editListUIHandler, ZPlatformOnNavigationHandler navigationHandler) {
        ZPlatformEditListDataBridge editListDataBridge = editListBridge;
        if (editListDataBridge != null) {
            editListDataBridge.initialize(savedInstanceState, onSuccess, onFail, editListUIHandler, navigationHandler);
        }
    }

    @Override
    public kotlin.Pair<Boolean, kotlin.Pair<String, Bundle>> onBackPressed() {
        ZPlatformInitialiseDataBridge editListDataBridge = editListBridge;
        // Null means no bridge is set.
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
            // Does nothing while no bridge is set, so a render signal sent earlier is not replayed
            // when a bridge is assigned later.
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
        // Null without a bridge, so receivers must accept a missing bundle.
        return editListDataBridge == null ? null : editListDataBridge.passData();
    }
}
