/*
 * Holds the UI state for a platform screen as a ViewModel and forwards data-binding, action,
 * utility and input callbacks to a data bridge given through setDataBridge. Screen-facing state
 * leaves through two kinds of channel. MutableLiveData fields keep their latest value and deliver
 * it on the main thread. RxJava PublishSubjects reach only the subscribers present when they emit.
 * showSegment and setSegmentItems pick a channel from a segment type, and navigationHandler turns
 * navigation and result calls into emissions on these channels. The delegating methods read bridge
 * fields that stay null until setDataBridge runs and again after onCleared, and they fall back to
 * null, false or a no-op when the matching bridge is absent.
 */
package com.zoho.desk.platform.sdk.ui.viewmodel;

import android.content.res.Configuration;
import android.os.Bundle;

import androidx.lifecycle.LiveData;

import com.zoho.desk.platform.binder.core.ZPlatformBaseDataBridge;
import com.zoho.desk.platform.binder.core.ZPlatformInitialiseDataBridge;
import com.zoho.desk.platform.binder.core.action.ZPlatformActionBridge;
import com.zoho.desk.platform.binder.core.action.ZPlatformInputActionBridge;
import com.zoho.desk.platform.binder.core.action.ZPlatformUtilityBridge;
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData;
import com.zoho.desk.platform.binder.core.data.ZPlatformNavigationData;
import com.zoho.desk.platform.binder.core.data.ZPlatformPageContentPatternData;
import com.zoho.desk.platform.binder.core.data.ZPlatformPatternData;
import com.zoho.desk.platform.binder.core.data.ZPlatformPermissionResult;
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData;
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnNavigationHandler;
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants;
import com.zoho.desk.platform.sdk.util.ResultState;

import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;
import kotlin.Triple;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Implements the five bridge interfaces it lists, so it can stand wherever one of them is
 * expected, while most work is passed on to the stored bridge fields.
 */
public abstract class BaseUiViewModel extends ViewModel implements ZPlatformBaseDataBridge,
        ZPlatformInitialiseDataBridge,
        ZPlatformActionBridge,
        ZPlatformUtilityBridge,
        ZPlatformInputActionBridge {

    public Bundle savedState;
    public Bundle pendingArguments;

    /**
     * baseDataBridge holds whatever setDataBridge received. Each of the three fields below holds
     * that same object only when it also implements the narrower interface, and null otherwise.
     */
    public ZPlatformBaseDataBridge baseDataBridge;
    public ZPlatformActionBridge actionBridge;
    public ZPlatformUtilityBridge utilityBridge;
    public ZPlatformInputActionBridge inputActionBridge;

    /**
     * Visibility flags that showSegment sets to TRUE; nothing in this class ever posts false to
     * them.
     */
    public final androidx.lifecycle.MutableLiveData<Boolean> topNavigationBarVisible = new androidx.lifecycle.MutableLiveData<>();
    public final androidx.lifecycle.MutableLiveData<Boolean> searchBarVisible = new androidx.lifecycle.MutableLiveData<>();
    public final androidx.lifecycle.MutableLiveData<Boolean> bottomNavigationBarVisible = new androidx.lifecycle.MutableLiveData<>();
    public final androidx.lifecycle.MutableLiveData<Boolean> listItemVisible = new androidx.lifecycle.MutableLiveData<>();
    public final androidx.lifecycle.MutableLiveData<Boolean> listHeaderVisible = new androidx.lifecycle.MutableLiveData<>();
    public final androidx.lifecycle.MutableLiveData<Boolean> containerVisible = new androidx.lifecycle.MutableLiveData<>();
    public final androidx.lifecycle.MutableLiveData<Boolean> collapsingHeaderVisible = new androidx.lifecycle.MutableLiveData<>();
    public final androidx.lifecycle.MutableLiveData<Boolean> floatingHeaderVisible = new androidx.lifecycle.MutableLiveData<>();
    public final androidx.lifecycle.MutableLiveData<Boolean> keyboardAccessoryViewVisible = new androidx.lifecycle.MutableLiveData<>();

    public final androidx.lifecycle.MutableLiveData<Triple<ZPlatformUIProtoConstants.ZPUIStateType, Boolean, String>> uiStateFlags = new androidx.lifecycle.MutableLiveData<>();

    /**
     * Segment item lists emitted by setSegmentItems. Being PublishSubjects, they drop any list
     * emitted before a subscriber attaches.
     */
    public final io.reactivex.subjects.PublishSubject<List<ZPlatformViewData>> topNavigationBarItems = io.reactivex.subjects.PublishSubject.create();
    public final io.reactivex.subjects.PublishSubject<List<ZPlatformViewData>> searchItems = io.reactivex.subjects.PublishSubject.create();
    public final io.reactivex.subjects.PublishSubject<List<ZPlatformViewData>> bottomNavigationBarItems = io.reactivex.subjects.PublishSubject.create();
    public final io.reactivex.subjects.PublishSubject<List<ZPlatformViewData>> containerItems = io.reactivex.subjects.PublishSubject.create();
    public final io.reactivex.subjects.PublishSubject<List<ZPlatformViewData>> collapsingHeaderItems = io.reactivex.subjects.PublishSubject.create();
    public final io.reactivex.subjects.PublishSubject<List<ZPlatformViewData>> floatingHeaderItems = io.reactivex.subjects.PublishSubject.create();
    /**
     * Keyboard accessory items use LiveData instead, so an observer that attaches late still
     * receives the latest list.
     */
    public final androidx.lifecycle.MutableLiveData<List<ZPlatformViewData>> keyboardAccessoryItems = new androidx.lifecycle.MutableLiveData<>();

    public final io.reactivex.subjects.PublishSubject<Pair<Boolean, Boolean>> pendingVisibility = io.reactivex.subjects.PublishSubject.create();
    public final io.reactivex.subjects.PublishSubject<String> messageSubject = io.reactivex.subjects.PublishSubject.create();

    public final io.reactivex.subjects.PublishSubject<Pair<LiveData<Object>, Function1<Object, Unit>>> liveDataObservers = io.reactivex.subjects.PublishSubject.create();

    public final androidx.lifecycle.MutableLiveData<Integer> pageIndex = new androidx.lifecycle.MutableLiveData<>();

    public final io.reactivex.subjects.PublishSubject<ResultState> resultSubject = io.reactivex.subjects.PublishSubject.create();

    public final androidx.lifecycle.MutableLiveData<String> titleText = new androidx.lifecycle.MutableLiveData<>();
    public final androidx.lifecycle.MutableLiveData<String> messageText = new androidx.lifecycle.MutableLiveData<>();

    /**
     * Posted TRUE by navigationHandler. postValue coalesces, so several posts made before the main
     * thread runs reach observers as a single value.
     */
    public final androidx.lifecycle.MutableLiveData<Boolean> backPressedEvent = new androidx.lifecycle.MutableLiveData<>();

    {
        // Allocated but never stored.
        new androidx.lifecycle.MutableLiveData<>();
    }

    public final androidx.lifecycle.MutableLiveData<ZPlatformNavigationData> navigationEvent = new androidx.lifecycle.MutableLiveData<>();

    /**
     * Emits each key passed to navigationHandler.subscribeForResult.
     */
    public final io.reactivex.subjects.PublishSubject<String> resultRequestSubject = io.reactivex.subjects.PublishSubject.create();

    /**
     * resultEvents carries setResult calls and parentResultEvents carries setParentResult calls;
     * both are lost if no subscriber is attached.
     */
    public final io.reactivex.subjects.PublishSubject<Pair<String, Bundle>> resultEvents = io.reactivex.subjects.PublishSubject.create();
    public final io.reactivex.subjects.PublishSubject<Pair<String, Bundle>> parentResultEvents = io.reactivex.subjects.PublishSubject.create();

    /**
     * Unlike the two subjects above, this keeps the last key and bundle, so an observer attaching
     * later still sees it.
     */
    public final androidx.lifecycle.MutableLiveData<Pair<String, Bundle>> resultAndFinishEvent = new androidx.lifecycle.MutableLiveData<>();

    public final androidx.lifecycle.MutableLiveData<String[]> permissionRequests = new androidx.lifecycle.MutableLiveData<>();
    public final androidx.lifecycle.MutableLiveData<String[]> permissionChecks = new androidx.lifecycle.MutableLiveData<>();

    public final androidx.lifecycle.MutableLiveData<Boolean> restartEvent = new androidx.lifecycle.MutableLiveData<>();

    /**
     * Insertion-ordered keys that addRequestKey keeps free of duplicates; direct adds to this
     * public list bypass that rule.
     */
    public final ArrayList<String> requestKeys = new ArrayList<>();

    /**
     * Converts navigation callbacks into emissions. Back, restart, result-and-finish and
     * navigation are posted to LiveData. Results and result subscriptions go to subjects, so they
     * reach only current subscribers.
     */
    public final ZPlatformOnNavigationHandler navigationHandler = new ZPlatformOnNavigationHandler() {
        @Override
        public void onBackPressed() {
            backPressedEvent.postValue(Boolean.TRUE);
        }

        @Override
        public void restartFragment() {
            restartEvent.postValue(Boolean.TRUE);
        }

        @Override
        public void setParentResult(String requestKey, Bundle result) {
            parentResultEvents.onNext(new Pair<>(requestKey, result));
        }

        @Override
        public void setResult(String requestKey, Bundle result) {
            resultEvents.onNext(new Pair<>(requestKey, result));
        }

        @Override
        public void setResultAndFinish(String requestKey, Bundle result) {
            resultAndFinishEvent.postValue(new Pair<>(requestKey, result));
        }

        @Override
        public void startNavigation() {
            // With no builder given, a default ZPlatformNavigationData is built and posted.
            navigationEvent.postValue(ZPlatformNavigationData.Companion.invoke().build());
        }

        @Override
        public void startNavigation(ZPlatformNavigationData builder) {
            navigationEvent.postValue(builder);
        }

        @Override
        public void subscribeForResult(String requestKey) {
            resultRequestSubject.onNext(requestKey);
        }
    };

    /**
     * Receives the states posted by UiStateCallback and UnrecognizedStateCallback.
     */
    public final androidx.lifecycle.MutableLiveData<ZPlatformUIProtoConstants.ZPUIStateType> uiStateEvent = new androidx.lifecycle.MutableLiveData<>();
    public final androidx.lifecycle.MutableLiveData<Triple<ZPlatformUIProtoConstants.ZPUIStateType, Boolean, String>> uiStateLiveData = new androidx.lifecycle.MutableLiveData<>();

    /**
     * Subclasses restore from savedState and are given a binding callback and a callback for
     * reporting UI state changes.
     */
    public abstract void initState(Bundle savedState, Function0<Unit> dataBinding,
            Function1<? super ZPlatformUIProtoConstants.ZPUIStateType, Unit> uiStateChange);

    /**
     * A bridge that implements only ZPlatformBaseDataBridge turns the action, utility and input
     * calls into no-ops. Passing null clears all four fields.
     */
    public final void setDataBridge(ZPlatformBaseDataBridge dataBridge) {
        baseDataBridge = dataBridge;
        actionBridge = dataBridge instanceof ZPlatformActionBridge ? (ZPlatformActionBridge) dataBridge : null;
        utilityBridge = dataBridge instanceof ZPlatformUtilityBridge ? (ZPlatformUtilityBridge) dataBridge : null;
        inputActionBridge = dataBridge instanceof ZPlatformInputActionBridge ? (ZPlatformInputActionBridge) dataBridge : null;
    }

    /**
     * Example: search posts TRUE to searchBarVisible. A segment type without a case returns
     * without posting anything.
     */
    public final void showSegment(ZPlatformUIProtoConstants.ZPSegmentType segmentType) {
        androidx.lifecycle.MutableLiveData<Boolean> visibility;
        // A null segmentType throws NullPointerException here, because Java switches on the enum's
        // ordinal.
        switch (segmentType) {
            case topNavigationBar:
                visibility = topNavigationBarVisible;
                break;
            case search:
                visibility = searchBarVisible;
                break;
            case bottomNavigationBar:
                visibility = bottomNavigationBarVisible;
                break;
            case listItem:
                visibility = listItemVisible;
                break;
            case listHeader:
                visibility = listHeaderVisible;
                break;
            case container:
                visibility = containerVisible;
                break;
            case collapsingHeader:
                visibility = collapsingHeaderVisible;
                break;
            case floatingHeader:
                visibility = floatingHeaderVisible;
                break;
            case keyboardAccessoryView:
                visibility = keyboardAccessoryViewVisible;
                break;
            default:
                return;
        }
        visibility.postValue(Boolean.TRUE);
    }

    /**
     * listHeader and container share containerItems, so observers cannot tell them apart. listItem
     * has a visibility flag but no item channel and emits nothing. The raw subject type lets one
     * variable hold any of the typed subjects.
     */
    @SuppressWarnings("unchecked")
    public final void setSegmentItems(ZPlatformUIProtoConstants.ZPSegmentType segmentType,
            List<? extends ZPlatformViewData> viewDataList) {
        io.reactivex.subjects.PublishSubject subject;
        switch (segmentType) {
            case topNavigationBar:
                subject = topNavigationBarItems;
                break;
            case search:
                subject = searchItems;
                break;
            case bottomNavigationBar:
                subject = bottomNavigationBarItems;
                break;
            case listHeader:
            case container:
                subject = containerItems;
                break;
            case collapsingHeader:
                subject = collapsingHeaderItems;
                break;
            case floatingHeader:
                subject = floatingHeaderItems;
                break;
            case keyboardAccessoryView:
                // The cast is unchecked and the same list object is posted.
                keyboardAccessoryItems.postValue((List<ZPlatformViewData>) viewDataList);
                return;
            default:
                return;
        }
        // RxJava's onNext rejects a null list with NullPointerException.
        subject.onNext(viewDataList);
    }

    /**
     * The linear contains check keeps each key once: adding the same key twice leaves one entry.
     */
    public final void addRequestKey(String requestKey) {
        if (!requestKeys.contains(requestKey)) {
            requestKeys.add(requestKey);
        }
    }

    /**
     * Posts to messageText, the LiveData, and not to messageSubject.
     */
    public final void showMessage(String message) {
        messageText.postValue(message);
    }

    /**
     * Drops every bridge reference before the ViewModel is cleared. After this, the forwarding
     * methods return null or false, or do nothing.
     */
    @Override
    public void onCleared() {
        baseDataBridge = null;
        actionBridge = null;
        utilityBridge = null;
        inputActionBridge = null;
        super.onCleared();
    }

    @Override
    public ArrayList<ZPlatformViewData> bindDataError(ZPlatformUIProtoConstants.ZPUIStateType uiStateType,
            ArrayList<ZPlatformViewData> segmentList) {
        // The field is read once into a local, so the null check and the call see the same
        // reference even if onCleared nulls the field in between; the other forwarding methods
        // follow the same pattern.
        ZPlatformBaseDataBridge bridge = baseDataBridge;
        return bridge == null ? null : bridge.bindDataError(uiStateType, segmentList);
    }

    @Override
    public ArrayList<ZPlatformViewData> bindBottomNavigation(ArrayList<ZPlatformViewData> segmentList) {
        ZPlatformBaseDataBridge bridge = baseDataBridge;
        return bridge == null ? null : bridge.bindBottomNavigation(segmentList);
    }

    @Override
    public ArrayList<ZPlatformViewData> bindTopNavigation(ArrayList<ZPlatformViewData> segmentList) {
        ZPlatformBaseDataBridge bridge = baseDataBridge;
        return bridge == null ? null : bridge.bindTopNavigation(segmentList);
    }

    @Override
    public ArrayList<ZPlatformViewData> bindSearch(ArrayList<ZPlatformViewData> segmentList) {
        ZPlatformBaseDataBridge bridge = baseDataBridge;
        return bridge == null ? null : bridge.bindSearch(segmentList);
    }

    @Override
    public ArrayList<ZPlatformViewData> bindItems(ZPlatformContentPatternData data,
            ArrayList<ZPlatformViewData> segmentList) {
        ZPlatformBaseDataBridge bridge = baseDataBridge;
        return bridge == null ? null : bridge.bindItems(data, segmentList);
    }

    @Override
    public ArrayList<ZPlatformViewData> bindNestedListItem(ZPlatformContentPatternData data,
            ArrayList<ZPlatformViewData> segmentList) {
        // Nested list items go to the utility bridge, not to baseDataBridge.
        ZPlatformUtilityBridge bridge = utilityBridge;
        return bridge == null ? null : bridge.bindNestedListItem(data, segmentList);
    }

    @Override
    public ArrayList<ZPlatformPageContentPatternData> getZPlatformViewPagerData(String recordId, String fieldName) {
        ZPlatformUtilityBridge bridge = utilityBridge;
        return bridge == null ? null : bridge.getZPlatformViewPagerData(recordId, fieldName);
    }

    @Override
    public ArrayList<ZPlatformContentPatternData> getZPlatformSuggestionData(CharSequence constraint) {
        ZPlatformUtilityBridge bridge = utilityBridge;
        return bridge == null ? null : bridge.getZPlatformSuggestionData(constraint);
    }

    /**
     * With no utility bridge set, item caching is reported as not needed.
     */
    @Override
    public boolean isItemCacheNeeded() {
        ZPlatformUtilityBridge bridge = utilityBridge;
        return bridge == null ? false : bridge.isItemCacheNeeded();
    }

    /**
     * Without a utility bridge the callback is never invoked, so a caller waiting on it gets no
     * result.
     */
    @Override
    public void downloadImage(String photoDownloadUrl,
            Function2<? super com.bumptech.glide.load.model.GlideUrl, ? super String, Unit> callback) {
        ZPlatformUtilityBridge bridge = utilityBridge;
        if (bridge != null) {
            bridge.downloadImage(photoDownloadUrl, callback);
        }
    }

    /**
     * Actions are dropped silently when the bridge set does not implement ZPlatformActionBridge.
     */
    @Override
    public void doPerform(String actionId, ZPlatformPatternData actionData) {
        ZPlatformActionBridge bridge = actionBridge;
        if (bridge != null) {
            bridge.doPerform(actionId, actionData);
        }
    }

    /**
     * The input callbacks from here to onWebContentLoaded reach the bridge only if it implements
     * ZPlatformInputActionBridge.
     */
    @Override
    public void onTextChange(String recordId, String fieldName, String value) {
        ZPlatformInputActionBridge bridge = inputActionBridge;
        if (bridge != null) {
            bridge.onTextChange(recordId, fieldName, value);
        }
    }

    @Override
    public void onFocusChange(String recordId, String fieldName, boolean focussed) {
        ZPlatformInputActionBridge bridge = inputActionBridge;
        if (bridge != null) {
            bridge.onFocusChange(recordId, fieldName, focussed);
        }
    }

    @Override
    public void onCheckedChange(String recordId, String fieldName, boolean checked) {
        ZPlatformInputActionBridge bridge = inputActionBridge;
        if (bridge != null) {
            bridge.onCheckedChange(recordId, fieldName, checked);
        }
    }

    @Override
    public void onTextSubmit(String recordId, String fieldName, String value) {
        ZPlatformInputActionBridge bridge = inputActionBridge;
        if (bridge != null) {
            bridge.onTextSubmit(recordId, fieldName, value);
        }
    }

    @Override
    public void onPageSelected(String recordId, String fieldName, int position) {
        ZPlatformInputActionBridge bridge = inputActionBridge;
        if (bridge != null) {
            bridge.onPageSelected(recordId, fieldName, position);
        }
    }

    @Override
    public void onWebContentLoaded(String recordId, String fieldName) {
        ZPlatformInputActionBridge bridge = inputActionBridge;
        if (bridge != null) {
            bridge.onWebContentLoaded(recordId, fieldName);
        }
    }

    /**
     * These lifecycle and result hooks run the interfaces' Kotlin default bodies on this object
     * instead of forwarding to the stored bridges. A subclass must override them to change that
     * behaviour.
     */
    @Override
    public Pair<Boolean, Pair<String, Bundle>> onBackPressed() {
        return ZPlatformInitialiseDataBridge.DefaultImpls.onBackPressed(this);
    }

    @Override
    public void onCheckPermissionsResult(List<ZPlatformPermissionResult> permissionResults) {
        ZPlatformInitialiseDataBridge.DefaultImpls.onCheckPermissionsResult(this, permissionResults);
    }

    @Override
    public void onRequestPermissionsResult(List<ZPlatformPermissionResult> permissionResults) {
        ZPlatformInitialiseDataBridge.DefaultImpls.onRequestPermissionsResult(this, permissionResults);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        ZPlatformBaseDataBridge.DefaultImpls.onConfigurationChanged(this, configuration);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        ZPlatformBaseDataBridge.DefaultImpls.onSaveInstanceState(this, bundle);
    }

    @Override
    public void resumeFromBackStack() {
        ZPlatformBaseDataBridge.DefaultImpls.resumeFromBackStack(this);
    }

    @Override
    public void onResultData(String requestKey, Bundle data) {
        ZPlatformActionBridge.DefaultImpls.onResultData(this, requestKey, data);
    }

    @Override
    public Bundle passData() {
        return ZPlatformActionBridge.DefaultImpls.passData(this);
    }
}
