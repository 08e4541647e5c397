/*
 * Drives a detail screen by implementing the detail data bridge and forwarding its bridge methods
 * to detailBridge. Meanwhile detailUIHandler turns the bridge's UI requests into emissions on the
 * base model's streams and LiveData, or on headerItemsSubject. createBridge fills detailBridge and
 * must run before initState or loadHeaderData. Until then each forwarding method does nothing or
 * returns null. initState gives the bridge detailUIHandler and the inherited navigationHandler,
 * and the bridge reaches the UI through that handler.
 */
package com.zoho.desk.platform.sdk.ui.viewmodel;

import android.os.Bundle;

import androidx.lifecycle.LiveData;

import com.zoho.desk.platform.binder.core.ZPlatformDetailDataBridge;
import com.zoho.desk.platform.binder.core.ZPlatformInitialiseDataBridge;
import com.zoho.desk.platform.binder.core.action.ZPlatformActionBridge;
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData;
import com.zoho.desk.platform.binder.core.data.ZPlatformPermissionResult;
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData;
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnDetailUIHandler;
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnNavigationHandler;
import com.zoho.desk.platform.proto.ZPlatformUIProto;
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants;
import com.zoho.desk.platform.sdk.data.BridgeConfig;

import kotlinx.coroutines.CoroutineScope;

import java.util.ArrayList;
import java.util.List;

public final class DetailViewModel extends BaseUiViewModel implements ZPlatformDetailDataBridge {
    /**
     * As a PublishSubject it delivers only to observers subscribed at emission time, so a header
     * update emitted before the screen subscribes is not replayed.
     */
    public final io.reactivex.subjects.PublishSubject<ArrayList<ZPlatformViewData>> headerItemsSubject;
    /**
     * Public and mutable; createBridge never replaces a non-null value, so the first bridge it
     * builds stays in place.
     */
    public ZPlatformDetailDataBridge detailBridge;
    /**
     * Final and built once, so every initState call hands the bridge the same handler instance.
     */
    public final ZPlatformOnDetailUIHandler detailUIHandler;

    public DetailViewModel() {
        super();

        io.reactivex.subjects.PublishSubject<ArrayList<ZPlatformViewData>> headerSubject = io.reactivex.subjects.PublishSubject.create();
        headerItemsSubject = headerSubject;

        detailUIHandler = new ZPlatformOnDetailUIHandler() {
            @Override
            public <T> void observeLiveData(LiveData<T> data, kotlin.jvm.functions.Function1<? super T, kotlin.Unit> callback) {
                // The LiveData and its callback travel as one pair to liveDataObservers, and the
                // observing is left to whoever subscribes there.
                liveDataObservers.onNext(new kotlin.Pair(data, callback));
            }

            @Override
            public void setExpanded(boolean expanded, boolean animate) {
                pendingVisibility.onNext(new kotlin.Pair(expanded, animate));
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
                // Uses the lifecycle ViewModel extension scope, so coroutines the bridge starts in
                // it are cancelled when this view model is cleared.
                return androidx.lifecycle.ViewModelKt.getViewModelScope(DetailViewModel.this);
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
                // State, error flag and message are posted together as one Triple so observers get
                // them as a single update.
                uiStateLiveData.postValue(new kotlin.Triple(uiStateType, isError, errorMessage));
            }

            @Override
            public void requestFocusItemUI(String key) {
                messageSubject.onNext(key);
            }

            @Override
            public void requestPermissions(String[] permissions) {
                permissionRequests.postValue(permissions);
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
            public void updateHeaderItemUI(ZPlatformViewData viewData) {
                // Wraps the single item in a one-element list, so both overloads emit lists on
                // headerItemsSubject.
                headerItemsSubject.onNext(kotlin.collections.CollectionsKt.arrayListOf(new ZPlatformViewData[]{viewData}));
            }

            @Override
            public void updateHeaderItemUI(ArrayList<ZPlatformViewData> viewData) {
                headerItemsSubject.onNext(viewData);
            }

            @Override
            public void updateSegmentItemUI(ZPlatformUIProtoConstants.ZPSegmentType segmentType, ZPlatformViewData viewData) {
                // The same one-element wrapping lets setSegmentItems take a list from both
                // overloads.
                setSegmentItems(segmentType, kotlin.collections.CollectionsKt.arrayListOf(new ZPlatformViewData[]{viewData}));
            }

            @Override
            public void updateSegmentItemUI(ZPlatformUIProtoConstants.ZPSegmentType segmentType, List<? extends ZPlatformViewData> viewDataList) {
                setSegmentItems(segmentType, viewDataList);
            }
        };
    }

    // Requests the header data and posts the outcome to the result stream.
    public final void loadHeaderData() {
        // A header result becomes a SuccessState and a failure state becomes a FailureState, both
        // on resultSubject. If detailBridge is null, neither callback runs and nothing is emitted.
        getZPlatformHeaderData(new kotlin.jvm.functions.Function1<ZPlatformContentPatternData, kotlin.Unit>() {
            @Override
            public kotlin.Unit invoke(ZPlatformContentPatternData it) {
                resultSubject.onNext(new com.zoho.desk.platform.sdk.util.SuccessState(it));
                return kotlin.Unit.INSTANCE;
            }
        }, new kotlin.jvm.functions.Function1<ZPlatformUIProtoConstants.ZPUIStateType, kotlin.Unit>() {
            @Override
            public kotlin.Unit invoke(ZPlatformUIProtoConstants.ZPUIStateType it) {
                resultSubject.onNext(new com.zoho.desk.platform.sdk.util.FailureState(it));
                return kotlin.Unit.INSTANCE;
            }
        });
    }

    @Override
    public void initState(Bundle savedInstanceState, kotlin.jvm.functions.Function0<kotlin.Unit> onSuccess, kotlin.jvm.functions.Function1<? super ZPlatformUIProtoConstants.ZPUIStateType, kotlin.Unit> onFail) {
        // With no bridge set, neither onSuccess nor onFail is invoked, so a caller waiting on them
        // gets no answer.
        initialize(savedInstanceState, onSuccess, onFail, detailUIHandler, navigationHandler);
    }

    // The data bridge is created only once and then handed to the base view model.
    public final void createBridge(BridgeConfig bridgeConfig, ZPlatformUIProto.ZPScreen zpScreen, Bundle savedState) {
        if (detailBridge == null) {
            // A null bridgeConfig leaves detailBridge null, so a later call can try again. A
            // non-null config's result is cast to the detail bridge type, so a config that builds
            // another bridge type throws ClassCastException here.
            detailBridge = bridgeConfig == null ? null : (ZPlatformDetailDataBridge) bridgeConfig.createDataBridge(zpScreen, savedState);
        }
        // Runs on every call, even when the bridge already existed or is still null. Example: a
        // first call builds bridge B, and a second call with another screen skips creation and
        // passes B again.
        setDataBridge(detailBridge);
    }

    @Override
    public void getZPlatformHeaderData(kotlin.jvm.functions.Function1<? super ZPlatformContentPatternData, kotlin.Unit> onHeaderSuccess, kotlin.jvm.functions.Function1<? super ZPlatformUIProtoConstants.ZPUIStateType, kotlin.Unit> onFail) {
        // Read once into a local so the null check and the call use the same reference even if the
        // public field changes in between.
        ZPlatformDetailDataBridge detailDataBridge = detailBridge;
        if (detailDataBridge != null) {
            detailDataBridge.getZPlatformHeaderData(onHeaderSuccess, onFail);
        }
    }

    @Override
    public void initialize(Bundle savedInstanceState, kotlin.jvm.functions.Function0<kotlin.Unit> onSuccess, kotlin.jvm.functions.Function1<? super ZPlatformUIProtoConstants.ZPUIStateType, kotlin.Unit> onFail, ZPlatformOnDetailUIHandler detailUIHandler, ZPlatformOnNavigationHandler navigationHandler) {
        ZPlatformDetailDataBridge detailDataBridge = detailBridge;
        if (detailDataBridge != null) {
            detailDataBridge.initialize(savedInstanceState, onSuccess, onFail, detailUIHandler, navigationHandler);
        }
    }

    @Override
    public kotlin.Pair<Boolean, kotlin.Pair<String, Bundle>> onBackPressed() {
        ZPlatformInitialiseDataBridge detailDataBridge = detailBridge;
        // Null means no bridge is set, so callers must tell it apart from a bridge's own answer.
        return detailDataBridge == null ? null : detailDataBridge.onBackPressed();
    }

    @Override
    public void onCheckPermissionsResult(List<ZPlatformPermissionResult> permissionsResult) {
        ZPlatformInitialiseDataBridge detailDataBridge = detailBridge;
        if (detailDataBridge != null) {
            detailDataBridge.onCheckPermissionsResult(permissionsResult);
        }
    }

    @Override
    public void onRequestPermissionsResult(List<ZPlatformPermissionResult> permissionsResult) {
        ZPlatformInitialiseDataBridge detailDataBridge = detailBridge;
        if (detailDataBridge != null) {
            detailDataBridge.onRequestPermissionsResult(permissionsResult);
        }
    }

    @Override
    public void onResultData(String requestKey, Bundle resultData) {
        ZPlatformActionBridge detailDataBridge = detailBridge;
        if (detailDataBridge != null) {
            detailDataBridge.onResultData(requestKey, resultData);
        }
    }

    @Override
    public Bundle passData() {
        ZPlatformActionBridge detailDataBridge = detailBridge;
        // Also null without a bridge, so receivers must accept a missing bundle.
        return detailDataBridge == null ? null : detailDataBridge.passData();
    }
}
