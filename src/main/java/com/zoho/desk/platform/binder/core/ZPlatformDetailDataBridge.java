/*
 * Declares what a detail page's data source must provide: a header fetch that reports through
 * success or failure callbacks, and an initialize step that receives the launch bundle, the
 * readiness and UI-state callbacks, and the detail and navigation handlers. Because it extends
 * five bridge interfaces, a single implementer also answers base binding, permission, action,
 * utility and input events. The nested DefaultImpls holds static helpers for those inherited
 * operations. Each helper rejects a null receiver or null required argument and then forwards to
 * the same-named helper of the interface that owns the operation. Nullable inputs pass through
 * unchecked: action data, a result bundle, typed or submitted text, and a suggestion sequence.
 */
package com.zoho.desk.platform.binder.core;

import android.content.res.Configuration;
import android.os.Bundle;

import com.zoho.desk.platform.binder.core.action.ZPlatformActionBridge;
import com.zoho.desk.platform.binder.core.action.ZPlatformInputActionBridge;
import com.zoho.desk.platform.binder.core.action.ZPlatformUtilityBridge;
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData;
import com.zoho.desk.platform.binder.core.data.ZPlatformPageContentPatternData;
import com.zoho.desk.platform.binder.core.data.ZPlatformPatternData;
import com.zoho.desk.platform.binder.core.data.ZPlatformPermissionResult;
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData;
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnDetailUIHandler;
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnNavigationHandler;
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants.ZPUIStateType;

import com.bumptech.glide.load.model.GlideUrl;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

/**
 * The [ZPlatformDetailDataBridge] interface supplies data for a detail page.
 * <p>
 * [initialize] receives the [ZPlatformOnDetailUIHandler] of the page. */
public interface ZPlatformDetailDataBridge extends ZPlatformBaseDataBridge, ZPlatformInitialiseDataBridge, ZPlatformActionBridge, ZPlatformUtilityBridge, ZPlatformInputActionBridge {

    /**
     * Results come back through callbacks rather than a return value: header content goes to
     * onHeaderSuccess and a UI state type goes to onFail. No default is given here, so every
     * implementer must write this method.
     */
    public void getZPlatformHeaderData(Function1<? super ZPlatformContentPatternData, Unit> onHeaderSuccess, Function1<? super ZPUIStateType, Unit> onFail);

    /**
     * This is abstract with no default. It takes the bundle, onInitialised (which takes no
     * arguments), onUIStateChanged (which takes a state type), and the detail and navigation
     * handlers in that fixed order.
     */
    public void initialize(Bundle bundle, Function0<Unit> onInitialised, Function1<? super ZPUIStateType, Unit> onUIStateChanged,
                           ZPlatformOnDetailUIHandler detailUIHandler, ZPlatformOnNavigationHandler navigationHandler);

    /**
     * Each helper takes the bridge as an explicit first argument, which the null-check message
     * calls "this". The result is whatever the owning interface's DefaultImpls returns, because
     * nothing here changes the value on the way back.
     */
    final class DefaultImpls {
        /**
         * A null actionKey fails at the check before anything is forwarded, but data is not
         * checked, so a null pattern reaches the action bridge default.
         */
        public static void doPerform(ZPlatformDetailDataBridge bridge, String actionKey, ZPlatformPatternData data) {
            Intrinsics.checkNotNullParameter(bridge, "this");
            Intrinsics.checkNotNullParameter(actionKey, "actionKey");
            ZPlatformActionBridge.DefaultImpls.doPerform(bridge, actionKey, data);
        }

        /**
         * This routes to the utility bridge default, not the action bridge, and returns its flag
         * unchanged.
         */
        public static boolean isItemCacheNeeded(ZPlatformDetailDataBridge bridge) {
            Intrinsics.checkNotNullParameter(bridge, "this");
            return ZPlatformUtilityBridge.DefaultImpls.isItemCacheNeeded(bridge);
        }

        /**
         * Only the receiver is checked, and the bundle comes straight from the action bridge
         * default.
         */
        public static Bundle passData(ZPlatformDetailDataBridge bridge) {
            Intrinsics.checkNotNullParameter(bridge, "this");
            return ZPlatformActionBridge.DefaultImpls.passData(bridge);
        }

        /**
         * requestKey must be non-null, while bundle may be null and is forwarded as is.
         */
        public static void onResultData(ZPlatformDetailDataBridge bridge, String requestKey, Bundle bundle) {
            Intrinsics.checkNotNullParameter(bridge, "this");
            Intrinsics.checkNotNullParameter(requestKey, "requestKey");
            ZPlatformActionBridge.DefaultImpls.onResultData(bridge, requestKey, bundle);
        }

        /**
         * The initialise default only null-checks its arguments. So, apart from throwing on a null
         * receiver or null list, this call has no effect, even for an empty list.
         */
        public static void onRequestPermissionsResult(ZPlatformDetailDataBridge bridge, List<ZPlatformPermissionResult> permissionsResult) {
            Intrinsics.checkNotNullParameter(bridge, "this");
            Intrinsics.checkNotNullParameter(permissionsResult, "permissionsResult");
            ZPlatformInitialiseDataBridge.DefaultImpls.onRequestPermissionsResult(bridge, permissionsResult);
        }

        /**
         * This behaves like the request variant: the list, empty or not, is checked and then
         * ignored by the initialise default.
         */
        public static void onCheckPermissionsResult(ZPlatformDetailDataBridge bridge, List<ZPlatformPermissionResult> permissionsResult) {
            Intrinsics.checkNotNullParameter(bridge, "this");
            Intrinsics.checkNotNullParameter(permissionsResult, "permissionsResult");
            ZPlatformInitialiseDataBridge.DefaultImpls.onCheckPermissionsResult(bridge, permissionsResult);
        }

        /**
         * The default comes from ZPlatformInitialiseDataBridge: not consumed, no result.
         */
        public static kotlin.Pair<Boolean, kotlin.Pair<String, Bundle>> onBackPressed(ZPlatformDetailDataBridge bridge) {
            Intrinsics.checkNotNullParameter(bridge, "this");
            // The initialise default builds a fresh Pair(false, null). A caller therefore gets
            // first == false and second == null, and must not read the inner pair without handling
            // null.
            return ZPlatformInitialiseDataBridge.DefaultImpls.onBackPressed(bridge);
        }

        /**
         * All three arguments must be non-null. Loading the image and choosing the GlideUrl and
         * String passed to onCompletion are left to the utility bridge default.
         */
        public static void downloadImage(ZPlatformDetailDataBridge bridge, String photoUrl, Function2<? super GlideUrl, ? super String, Unit> onCompletion) {
            Intrinsics.checkNotNullParameter(bridge, "this");
            Intrinsics.checkNotNullParameter(photoUrl, "photoUrl");
            Intrinsics.checkNotNullParameter(onCompletion, "onCompletion");
            ZPlatformUtilityBridge.DefaultImpls.downloadImage(bridge, photoUrl, onCompletion);
        }

        /**
         * sequence is not checked, so a null query reaches the utility default, and the list
         * returned is that default's.
         */
        public static ArrayList<ZPlatformContentPatternData> getZPlatformSuggestionData(ZPlatformDetailDataBridge bridge, CharSequence sequence) {
            Intrinsics.checkNotNullParameter(bridge, "this");
            return ZPlatformUtilityBridge.DefaultImpls.getZPlatformSuggestionData(bridge, sequence);
        }

        /**
         * Both recordId and fieldName must be non-null before the utility default is asked for
         * pager pages.
         */
        public static ArrayList<ZPlatformPageContentPatternData> getZPlatformViewPagerData(ZPlatformDetailDataBridge bridge, String recordId, String fieldName) {
            Intrinsics.checkNotNullParameter(bridge, "this");
            Intrinsics.checkNotNullParameter(recordId, "recordId");
            Intrinsics.checkNotNullParameter(fieldName, "fieldName");
            return ZPlatformUtilityBridge.DefaultImpls.getZPlatformViewPagerData(bridge, recordId, fieldName);
        }

        /**
         * Each input event from here to onPageSelected requires recordId and fieldName and
         * forwards its event value to the input action bridge default. Here text may be null.
         */
        public static void onTextChange(ZPlatformDetailDataBridge bridge, String recordId, String fieldName, String text) {
            Intrinsics.checkNotNullParameter(bridge, "this");
            Intrinsics.checkNotNullParameter(recordId, "recordId");
            Intrinsics.checkNotNullParameter(fieldName, "fieldName");
            ZPlatformInputActionBridge.DefaultImpls.onTextChange(bridge, recordId, fieldName, text);
        }

        /**
         * hasFocus is a primitive, so only the two identifiers can fail the checks.
         */
        public static void onFocusChange(ZPlatformDetailDataBridge bridge, String recordId, String fieldName, boolean hasFocus) {
            Intrinsics.checkNotNullParameter(bridge, "this");
            Intrinsics.checkNotNullParameter(recordId, "recordId");
            Intrinsics.checkNotNullParameter(fieldName, "fieldName");
            ZPlatformInputActionBridge.DefaultImpls.onFocusChange(bridge, recordId, fieldName, hasFocus);
        }

        /**
         * isChecked is a primitive and is forwarded as given. A null recordId or fieldName throws
         * before forwarding.
         */
        public static void onCheckedChange(ZPlatformDetailDataBridge bridge, String recordId, String fieldName, boolean isChecked) {
            Intrinsics.checkNotNullParameter(bridge, "this");
            Intrinsics.checkNotNullParameter(recordId, "recordId");
            Intrinsics.checkNotNullParameter(fieldName, "fieldName");
            ZPlatformInputActionBridge.DefaultImpls.onCheckedChange(bridge, recordId, fieldName, isChecked);
        }

        /**
         * This event carries no value beyond the two identifiers, and both must be non-null.
         */
        public static void onWebContentLoaded(ZPlatformDetailDataBridge bridge, String recordId, String fieldName) {
            Intrinsics.checkNotNullParameter(bridge, "this");
            Intrinsics.checkNotNullParameter(recordId, "recordId");
            Intrinsics.checkNotNullParameter(fieldName, "fieldName");
            ZPlatformInputActionBridge.DefaultImpls.onWebContentLoaded(bridge, recordId, fieldName);
        }

        /**
         * As with onTextChange, text may be null and is forwarded unchecked.
         */
        public static void onTextSubmit(ZPlatformDetailDataBridge bridge, String recordId, String fieldName, String text) {
            Intrinsics.checkNotNullParameter(bridge, "this");
            Intrinsics.checkNotNullParameter(recordId, "recordId");
            Intrinsics.checkNotNullParameter(fieldName, "fieldName");
            ZPlatformInputActionBridge.DefaultImpls.onTextSubmit(bridge, recordId, fieldName, text);
        }

        /**
         * position is a primitive int, so no check applies, and any value, including a negative
         * one, reaches the default unchanged.
         */
        public static void onPageSelected(ZPlatformDetailDataBridge bridge, String recordId, String fieldName, int position) {
            Intrinsics.checkNotNullParameter(bridge, "this");
            Intrinsics.checkNotNullParameter(recordId, "recordId");
            Intrinsics.checkNotNullParameter(fieldName, "fieldName");
            ZPlatformInputActionBridge.DefaultImpls.onPageSelected(bridge, recordId, fieldName, position);
        }

        /**
         * The top, bottom, search and error binders take the current view list and return the base
         * bridge default's list. Whether that is the same instance depends on that default.
         */
        public static ArrayList<ZPlatformViewData> bindTopNavigation(ZPlatformDetailDataBridge bridge, ArrayList<ZPlatformViewData> items) {
            Intrinsics.checkNotNullParameter(bridge, "this");
            Intrinsics.checkNotNullParameter(items, "items");
            return ZPlatformBaseDataBridge.DefaultImpls.bindTopNavigation(bridge, items);
        }

        /**
         * items must be non-null, and the returned list comes from the base default.
         */
        public static ArrayList<ZPlatformViewData> bindBottomNavigation(ZPlatformDetailDataBridge bridge, ArrayList<ZPlatformViewData> items) {
            Intrinsics.checkNotNullParameter(bridge, "this");
            Intrinsics.checkNotNullParameter(items, "items");
            return ZPlatformBaseDataBridge.DefaultImpls.bindBottomNavigation(bridge, items);
        }

        /**
         * Only the receiver and items are checked before the base default binds the search views.
         */
        public static ArrayList<ZPlatformViewData> bindSearch(ZPlatformDetailDataBridge bridge, ArrayList<ZPlatformViewData> items) {
            Intrinsics.checkNotNullParameter(bridge, "this");
            Intrinsics.checkNotNullParameter(items, "items");
            return ZPlatformBaseDataBridge.DefaultImpls.bindSearch(bridge, items);
        }

        /**
         * uiStateType is required as well as items, so an error binding cannot be requested
         * without a state.
         */
        public static ArrayList<ZPlatformViewData> bindDataError(ZPlatformDetailDataBridge bridge, ZPUIStateType uiStateType, ArrayList<ZPlatformViewData> items) {
            Intrinsics.checkNotNullParameter(bridge, "this");
            Intrinsics.checkNotNullParameter(uiStateType, "uiStateType");
            Intrinsics.checkNotNullParameter(items, "items");
            return ZPlatformBaseDataBridge.DefaultImpls.bindDataError(bridge, uiStateType, items);
        }

        /**
         * Unlike the other binders, nested list items are routed to the utility bridge default
         * instead of the base one.
         */
        public static ArrayList<ZPlatformViewData> bindNestedListItem(ZPlatformDetailDataBridge bridge, ZPlatformContentPatternData data, ArrayList<ZPlatformViewData> items) {
            Intrinsics.checkNotNullParameter(bridge, "this");
            Intrinsics.checkNotNullParameter(data, "data");
            Intrinsics.checkNotNullParameter(items, "items");
            return ZPlatformUtilityBridge.DefaultImpls.bindNestedListItem(bridge, data, items);
        }

        /**
         * Both data and items must be non-null, and binding is left to the base bridge default.
         */
        public static ArrayList<ZPlatformViewData> bindItems(ZPlatformDetailDataBridge bridge, ZPlatformContentPatternData data, ArrayList<ZPlatformViewData> items) {
            Intrinsics.checkNotNullParameter(bridge, "this");
            Intrinsics.checkNotNullParameter(data, "data");
            Intrinsics.checkNotNullParameter(items, "items");
            return ZPlatformBaseDataBridge.DefaultImpls.bindItems(bridge, data, items);
        }

        /**
         * newConfig must be non-null, and the base default decides what a configuration change
         * does.
         */
        public static void onConfigurationChanged(ZPlatformDetailDataBridge bridge, Configuration newConfig) {
            Intrinsics.checkNotNullParameter(bridge, "this");
            Intrinsics.checkNotNullParameter(newConfig, "newConfig");
            ZPlatformBaseDataBridge.DefaultImpls.onConfigurationChanged(bridge, newConfig);
        }

        /**
         * outState must be non-null and is handed to the base default as is.
         */
        public static void onSaveInstanceState(ZPlatformDetailDataBridge bridge, Bundle outState) {
            Intrinsics.checkNotNullParameter(bridge, "this");
            Intrinsics.checkNotNullParameter(outState, "outState");
            ZPlatformBaseDataBridge.DefaultImpls.onSaveInstanceState(bridge, outState);
        }

        /**
         * Only the receiver is checked, and returning from the back stack is handled by the base
         * default.
         */
        public static void resumeFromBackStack(ZPlatformDetailDataBridge bridge) {
            Intrinsics.checkNotNullParameter(bridge, "this");
            ZPlatformBaseDataBridge.DefaultImpls.resumeFromBackStack(bridge);
        }
    }
}
