/*
 * Acts as the bottom sheet's view model, standing between the screen and a pluggable data bridge
 * held in bottomSheetBridge. Calls arriving through the ZPlatformBottomSheetDataBridge interface
 * are forwarded to that bridge, and return null, -1 or nothing when no bridge is set. Calls going
 * the other way pass through uiHandler, which the bridge receives in initState; most of them
 * become an emission on one of the RxJava subjects or a postValue on a LiveData that the view side
 * observes. List loading starts in getZPlatformListData$default, which wraps results in success
 * and failure callbacks that feed the shared resultSubject.
 */
package com.zoho.desk.platform.sdk.ui.viewmodel;

import android.os.Bundle;

import androidx.lifecycle.LiveData;

import com.zoho.desk.platform.binder.core.ZPlatformBottomSheetDataBridge;
import com.zoho.desk.platform.binder.core.ZPlatformDiffUtil;
import com.zoho.desk.platform.binder.core.action.ZPlatformActionBridge;
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData;
import com.zoho.desk.platform.binder.core.data.ZPlatformPermissionResult;
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData;
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnBottomSheetUIHandler;
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnNavigationHandler;
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants.ZPSegmentType;
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants.ZPUIStateType;

import io.reactivex.subjects.PublishSubject;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineScope;

import java.util.ArrayList;
import java.util.List;

public final class BottomSheetViewModel extends BaseUiViewModel implements ZPlatformBottomSheetDataBridge {

    /**
     * Emits (uniqueId, viewData) pairs from updateListItemUI, so one list row can be rebound by
     * its id without touching the others.
     */
    public final io.reactivex.subjects.PublishSubject<kotlin.Pair<String, ZPlatformViewData>> listItemUiSubject;
    /**
     * Emits rows to insert together with a target position. The Integer is null when insertData
     * was called without a position, and a single row arrives wrapped in a one-element list.
     */
    public final io.reactivex.subjects.PublishSubject<kotlin.Pair<ArrayList<ZPlatformContentPatternData>, Integer>> insertDataSubject;
    /**
     * Carries a changed row and its position, or null as the position when updateData got only the
     * row.
     */
    public final io.reactivex.subjects.PublishSubject<kotlin.Pair<ZPlatformContentPatternData, Integer>> contentUpdateSubject;
    /**
     * Carries a row with the view data to rebind inside it. A single ZPlatformViewData is first
     * wrapped in a one-element list, so subscribers handle only the list form.
     */
    public final io.reactivex.subjects.PublishSubject<kotlin.Pair<ZPlatformContentPatternData, List<ZPlatformViewData>>> contentViewUpdateSubject;
    /**
     * Always receives a list, even when removeData was given one row.
     */
    public final io.reactivex.subjects.PublishSubject<List<ZPlatformContentPatternData>> contentRemoveSubject;
    public final io.reactivex.subjects.PublishSubject<kotlin.Pair<Integer, Boolean>> scrollSubject;
    /**
     * Posted true by clearData. This class never posts false.
     */
    public final androidx.lifecycle.MutableLiveData<Boolean> clearDataLiveData = new androidx.lifecycle.MutableLiveData<>();
    /**
     * Mirrors the flag passed to enableLoadMore.
     */
    public final androidx.lifecycle.MutableLiveData<Boolean> loadMoreLiveData = new androidx.lifecycle.MutableLiveData<>();
    /**
     * Delegate for every data-bridge call. While it is null, each forwarding method does nothing
     * and returns null, or -1 from getLoadMoreOffset.
     */
    public ZPlatformBottomSheetDataBridge bottomSheetBridge;
    /**
     * Given to the bridge in initState as its way to drive the UI. Its postValue calls deliver
     * LiveData updates on the main thread from any calling thread. Its subject emissions reach
     * subscribers synchronously, on whatever thread called the handler.
     */
    public final ZPlatformOnBottomSheetUIHandler uiHandler = new ZPlatformOnBottomSheetUIHandler() {
        @Override
        public void updateSegmentItemUI(ZPSegmentType segmentType, ZPlatformViewData viewData) {
            Intrinsics.checkNotNullParameter(segmentType, "segmentType");
            Intrinsics.checkNotNullParameter(viewData, "viewData");
            // Wraps the single view data in a one-element list so both overloads share
            // setSegmentItems.
            setSegmentItems(segmentType, kotlin.collections.CollectionsKt.arrayListOf(new ZPlatformViewData[]{viewData}));
        }

        @Override
        public void updateSegmentItemUI(ZPSegmentType segmentType, List<? extends ZPlatformViewData> viewDataList) {
            Intrinsics.checkNotNullParameter(segmentType, "segmentType");
            Intrinsics.checkNotNullParameter(viewDataList, "viewDataList");
            setSegmentItems(segmentType, viewDataList);
        }

        @Override
        public kotlinx.coroutines.CoroutineScope getViewModelScope() {
            // Returns this view model's own scope, so coroutines the bridge launches here are
            // cancelled when the view model is cleared.
            return androidx.lifecycle.ViewModelKt.getViewModelScope(BottomSheetViewModel.this);
        }

        @Override
        public void renderSegmentUI(ZPSegmentType segmentType) {
            Intrinsics.checkNotNullParameter(segmentType, "segmentType");
            showSegment(segmentType);
        }

        @Override
        public void removeData(List<? extends ZPlatformContentPatternData> data) {
            Intrinsics.checkNotNullParameter(data, "data");
            contentRemoveSubject.onNext((List<ZPlatformContentPatternData>) data);
        }

        @Override
        public void removeData(ZPlatformContentPatternData data) {
            Intrinsics.checkNotNullParameter(data, "data");
            contentRemoveSubject.onNext(kotlin.collections.CollectionsKt.arrayListOf(new ZPlatformContentPatternData[]{data}));
        }

        @Override
        public void scrollToPosition(int position, boolean flag) {
            scrollSubject.onNext(new kotlin.Pair<>(position, flag));
        }

        @Override
        public void updateData(ZPlatformContentPatternData data, ZPlatformViewData viewData) {
            Intrinsics.checkNotNullParameter(data, "data");
            Intrinsics.checkNotNullParameter(viewData, "viewData");
            contentViewUpdateSubject.onNext(new kotlin.Pair<>(data, kotlin.collections.CollectionsKt.arrayListOf(new ZPlatformViewData[]{viewData})));
        }

        @Override
        public void updateData(ZPlatformContentPatternData data, List<? extends ZPlatformViewData> viewDataList) {
            Intrinsics.checkNotNullParameter(data, "data");
            Intrinsics.checkNotNullParameter(viewDataList, "viewDataList");
            contentViewUpdateSubject.onNext(new kotlin.Pair(data, viewDataList));
        }

        @Override
        public void updateData(ZPlatformContentPatternData data, int position) {
            Intrinsics.checkNotNullParameter(data, "data");
            contentUpdateSubject.onNext(new kotlin.Pair<>(data, position));
        }

        @Override
        public void updateData(ZPlatformContentPatternData data) {
            Intrinsics.checkNotNullParameter(data, "data");
            contentUpdateSubject.onNext(new kotlin.Pair<>(data, null));
        }

        @Override
        public void insertData(ArrayList<ZPlatformContentPatternData> data, int position) {
            Intrinsics.checkNotNullParameter(data, "data");
            insertDataSubject.onNext(new kotlin.Pair<>(data, position));
        }

        @Override
        public void insertData(ArrayList<ZPlatformContentPatternData> data) {
            Intrinsics.checkNotNullParameter(data, "data");
            insertDataSubject.onNext(new kotlin.Pair<>(data, null));
        }

        @Override
        public void insertData(ZPlatformContentPatternData data, int position) {
            Intrinsics.checkNotNullParameter(data, "data");
            insertDataSubject.onNext(new kotlin.Pair<>(kotlin.collections.CollectionsKt.arrayListOf(new ZPlatformContentPatternData[]{data}), position));
        }

        @Override
        public void insertData(ZPlatformContentPatternData data) {
            Intrinsics.checkNotNullParameter(data, "data");
            insertDataSubject.onNext(new kotlin.Pair<>(kotlin.collections.CollectionsKt.arrayListOf(new ZPlatformContentPatternData[]{data}), null));
        }

        @Override
        public void requestPermissions(String[] permissions) {
            Intrinsics.checkNotNullParameter(permissions, "permissions");
            // postValue keeps only the latest pending value. Two arrays posted before the main
            // thread runs can therefore reach observers as just the second.
            permissionRequests.postValue(permissions);
        }

        @Override
        public void checkPermissions(String[] permissions) {
            Intrinsics.checkNotNullParameter(permissions, "permissions");
            permissionChecks.postValue(permissions);
        }

        @Override
        public void enableLoadMore(boolean enable) {
            loadMoreLiveData.postValue(enable);
        }

        @Override
        public void clearData() {
            clearDataLiveData.postValue(true);
        }

        @Override
        public Bundle getSavedInstanceState() {
            return savedState;
        }

        @Override
        public void setDrawerLockMode(int lockMode) {
            pageIndex.postValue(lockMode);
        }

        @Override
        public void setExpanded(boolean isExpanded) {
            pendingVisibility.onNext(new kotlin.Pair<>(isExpanded, true));
        }

        @Override
        public void requestFocusItemUI(String key) {
            Intrinsics.checkNotNullParameter(key, "key");
            messageSubject.onNext(key);
        }

        @Override
        public void renderUIState(ZPUIStateType uiStateType, boolean showPageHideShow, String url) {
            Intrinsics.checkNotNullParameter(uiStateType, "uiStateType");
            // Packs the state type, the page flag and the url into one Triple so observers receive
            // all three together. Unlike uiStateType, url is not null-checked.
            uiStateLiveData.postValue(new kotlin.Triple<>(uiStateType, showPageHideShow, url));
        }

        @Override
        public void updateListItemUI(String uniqueId, ZPlatformViewData viewData) {
            Intrinsics.checkNotNullParameter(uniqueId, "uniqueId");
            Intrinsics.checkNotNullParameter(viewData, "viewData");
            listItemUiSubject.onNext(new kotlin.Pair<>(uniqueId, viewData));
        }

        @Override
        public void showToast(String message) {
            Intrinsics.checkNotNullParameter(message, "message");
            showMessage(message);
        }

        @Override
        public void refresh() {
            titleText.postValue("");
        }

        @Override
        public <T> void observeLiveData(LiveData<T> data, kotlin.jvm.functions.Function1<? super T, kotlin.Unit> callback) {
            Intrinsics.checkNotNullParameter(data, "data");
            Intrinsics.checkNotNullParameter(callback, "callback");
            // Hands the LiveData and callback off as a pair instead of observing here. Whoever
            // subscribes to liveDataObservers attaches the callback.
            liveDataObservers.onNext(new kotlin.Pair(data, callback));
        }
    };

    /**
     * Creates the six subjects. PublishSubject keeps no history, so anything emitted before the
     * view subscribes is lost.
     */
    public BottomSheetViewModel() {
        io.reactivex.subjects.PublishSubject<kotlin.Pair<String, ZPlatformViewData>> listItemUi = io.reactivex.subjects.PublishSubject.create();
        // Throws if create() returned null; the string is only the failure message.
        Intrinsics.checkNotNullExpressionValue(listItemUi, "create<Pair<String, ZPlatformViewData>>()");
        this.listItemUiSubject = listItemUi;
        io.reactivex.subjects.PublishSubject<kotlin.Pair<ArrayList<ZPlatformContentPatternData>, Integer>> insert = io.reactivex.subjects.PublishSubject.create();
        Intrinsics.checkNotNullExpressionValue(insert, "create<Pair<ArrayList<ZPlatformContentPatternData>, Int?>> ()");
        this.insertDataSubject = insert;
        io.reactivex.subjects.PublishSubject<kotlin.Pair<ZPlatformContentPatternData, Integer>> contentUpdate = io.reactivex.subjects.PublishSubject.create();
        Intrinsics.checkNotNullExpressionValue(contentUpdate, "create<Pair<ZPlatformContentPatternData, Int?>> ()");
        this.contentUpdateSubject = contentUpdate;
        io.reactivex.subjects.PublishSubject<kotlin.Pair<ZPlatformContentPatternData, List<ZPlatformViewData>>> contentViewUpdate = io.reactivex.subjects.PublishSubject.create();
        Intrinsics.checkNotNullExpressionValue(contentViewUpdate, "create<Pair<ZPlatformContentPatternData, List<ZPlatformViewData>>> ()");
        this.contentViewUpdateSubject = contentViewUpdate;
        io.reactivex.subjects.PublishSubject<List<ZPlatformContentPatternData>> contentRemove = io.reactivex.subjects.PublishSubject.create();
        Intrinsics.checkNotNullExpressionValue(contentRemove, "create<List<ZPlatformContentPatternData>> ()");
        this.contentRemoveSubject = contentRemove;
        io.reactivex.subjects.PublishSubject<kotlin.Pair<Integer, Boolean>> scroll = io.reactivex.subjects.PublishSubject.create();
        Intrinsics.checkNotNullExpressionValue(scroll, "create<Pair<Int, Boolean>>()");
        this.scrollSubject = scroll;
    }

    // Bit 0 of mask set means isLoadMore was not given and defaults to false.
    public static void getZPlatformListData$default(BottomSheetViewModel bottomSheetViewModel, boolean isLoadMore, int mask) {
        // Example: mask 1 with isLoadMore true still loads with false, while mask 0 keeps whatever
        // value was passed.
        if ((mask & 1) != 0) {
            isLoadMore = false;
        }
        // Both callbacks capture the same isLoadMore flag, so each state pushed to resultSubject
        // carries the flag its request was made with.
        ListSuccessCallback successCallback = new ListSuccessCallback(bottomSheetViewModel, isLoadMore);
        StateFailCallback stateFailCallback = new StateFailCallback(bottomSheetViewModel, isLoadMore);
        // With no bridge set, this does nothing, and neither callback ever runs.
        bottomSheetViewModel.getZPlatformListData(successCallback, stateFailCallback, isLoadMore);
    }

    @Override
    public ArrayList<ZPlatformViewData> bindSectionItem(ZPlatformContentPatternData data, ArrayList<ZPlatformViewData> items) {
        Intrinsics.checkNotNullParameter(data, "data");
        Intrinsics.checkNotNullParameter(items, "items");
        ZPlatformBottomSheetDataBridge zPlatformBottomSheetDataBridge = bottomSheetBridge;
        if (zPlatformBottomSheetDataBridge != null) {
            return zPlatformBottomSheetDataBridge.bindSectionItem(data, items);
        }
        return null;
    }

    @Override
    public ArrayList<ZPlatformViewData> bindListItem(ZPlatformContentPatternData data, ArrayList<ZPlatformViewData> items) {
        Intrinsics.checkNotNullParameter(data, "data");
        Intrinsics.checkNotNullParameter(items, "items");
        ZPlatformBottomSheetDataBridge zPlatformBottomSheetDataBridge = bottomSheetBridge;
        if (zPlatformBottomSheetDataBridge != null) {
            return zPlatformBottomSheetDataBridge.bindListItem(data, items);
        }
        return null;
    }

    @Override
    public int getLoadMoreOffset() {
        ZPlatformBottomSheetDataBridge zPlatformBottomSheetDataBridge = bottomSheetBridge;
        return zPlatformBottomSheetDataBridge != null ? zPlatformBottomSheetDataBridge.getLoadMoreOffset() : -1;
    }

    @Override
    public ZPlatformDiffUtil getDiffUtil() {
        ZPlatformBottomSheetDataBridge zPlatformBottomSheetDataBridge = bottomSheetBridge;
        if (zPlatformBottomSheetDataBridge != null) {
            return zPlatformBottomSheetDataBridge.getDiffUtil();
        }
        return null;
    }

    @Override
    public void getZPlatformListData(kotlin.jvm.functions.Function1<? super ArrayList<ZPlatformContentPatternData>, kotlin.Unit> onSuccess, kotlin.jvm.functions.Function1<? super ZPUIStateType, kotlin.Unit> onFail, boolean isLoadMore) {
        Intrinsics.checkNotNullParameter(onSuccess, "onSuccess");
        Intrinsics.checkNotNullParameter(onFail, "onFail");
        ZPlatformBottomSheetDataBridge zPlatformBottomSheetDataBridge = bottomSheetBridge;
        if (zPlatformBottomSheetDataBridge != null) {
            zPlatformBottomSheetDataBridge.getZPlatformListData(onSuccess, onFail, isLoadMore);
        }
    }

    @Override
    public void initialize(Bundle bundle, kotlin.jvm.functions.Function0<kotlin.Unit> onSuccess, kotlin.jvm.functions.Function1<? super ZPUIStateType, kotlin.Unit> onFail, ZPlatformOnBottomSheetUIHandler bottomSheetUIHandler, ZPlatformOnNavigationHandler navigationHandler) {
        Intrinsics.checkNotNullParameter(onSuccess, "onSuccess");
        Intrinsics.checkNotNullParameter(onFail, "onFail");
        Intrinsics.checkNotNullParameter(bottomSheetUIHandler, "bottomSheetUIHandler");
        Intrinsics.checkNotNullParameter(navigationHandler, "navigationHandler");
        ZPlatformBottomSheetDataBridge zPlatformBottomSheetDataBridge = bottomSheetBridge;
        if (zPlatformBottomSheetDataBridge != null) {
            zPlatformBottomSheetDataBridge.initialize(bundle, onSuccess, onFail, bottomSheetUIHandler, navigationHandler);
        }
    }

    @Override
    public void initState(Bundle bundle, kotlin.jvm.functions.Function0<kotlin.Unit> onSuccess, kotlin.jvm.functions.Function1<? super ZPUIStateType, kotlin.Unit> onFail) {
        Intrinsics.checkNotNullParameter(onSuccess, "onSuccess");
        Intrinsics.checkNotNullParameter(onFail, "onFail");
        initialize(bundle, onSuccess, onFail, uiHandler, navigationHandler);
    }

    @Override
    public void onStateChanged(int newState) {
        ZPlatformBottomSheetDataBridge zPlatformBottomSheetDataBridge = bottomSheetBridge;
        if (zPlatformBottomSheetDataBridge != null) {
            zPlatformBottomSheetDataBridge.onStateChanged(newState);
        }
    }

    @Override
    public void onRequestPermissionsResult(List<ZPlatformPermissionResult> permissionsResult) {
        Intrinsics.checkNotNullParameter(permissionsResult, "permissionsResult");
        ZPlatformBottomSheetDataBridge zPlatformBottomSheetDataBridge = bottomSheetBridge;
        if (zPlatformBottomSheetDataBridge != null) {
            zPlatformBottomSheetDataBridge.onRequestPermissionsResult(permissionsResult);
        }
    }

    @Override
    public void onCheckPermissionsResult(List<ZPlatformPermissionResult> permissionsResult) {
        Intrinsics.checkNotNullParameter(permissionsResult, "permissionsResult");
        ZPlatformBottomSheetDataBridge zPlatformBottomSheetDataBridge = bottomSheetBridge;
        if (zPlatformBottomSheetDataBridge != null) {
            zPlatformBottomSheetDataBridge.onCheckPermissionsResult(permissionsResult);
        }
    }

    @Override
    public void onExpanded() {
        ZPlatformBottomSheetDataBridge zPlatformBottomSheetDataBridge = bottomSheetBridge;
        if (zPlatformBottomSheetDataBridge != null) {
            zPlatformBottomSheetDataBridge.onExpanded();
        }
    }

    @Override
    public kotlin.Pair<Boolean, kotlin.Pair<String, Bundle>> onBackPressed() {
        ZPlatformBottomSheetDataBridge zPlatformBottomSheetDataBridge = bottomSheetBridge;
        if (zPlatformBottomSheetDataBridge != null) {
            return zPlatformBottomSheetDataBridge.onBackPressed();
        }
        return null;
    }

    @Override
    public void onResultData(String requestKey, Bundle bundle) {
        Intrinsics.checkNotNullParameter(requestKey, "requestKey");
        ZPlatformActionBridge zPlatformActionBridge = bottomSheetBridge;
        if (zPlatformActionBridge != null) {
            zPlatformActionBridge.onResultData(requestKey, bundle);
        }
    }

    @Override
    public Bundle passData() {
        ZPlatformActionBridge zPlatformActionBridge = bottomSheetBridge;
        if (zPlatformActionBridge != null) {
            return zPlatformActionBridge.passData();
        }
        return null;
    }
}
