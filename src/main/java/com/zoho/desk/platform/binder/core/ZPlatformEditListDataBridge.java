/*
 * Defines the data source for an editable list page. initialize receives the bundle, the readiness
 * and UI-state callbacks, and the edit-list and navigation handlers, and getZPlatformEditListData
 * delivers the rows through onSuccess or onFail. The header fetch, row and section binding, and a
 * rendered notice all have defaults, so of the members declared here an implementer need only
 * write initialize and the list fetch. Those defaults run through the nested DefaultImpls, which
 * also holds static forwarders for the operations inherited from the five extended interfaces,
 * each checking the receiver and required arguments before delegating. Beyond their checks the
 * local defaults do no work: the header fetch returns false, the binders return their input list,
 * and onListRendered does nothing.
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
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnEditListUIHandler;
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

/**The [ZPlatformEditListDataBridge] interface supplies data and events for an edit list, handled through [ZPlatformOnEditListUIHandler]
 *
 */

public interface ZPlatformEditListDataBridge extends ZPlatformBaseDataBridge, ZPlatformInitialiseDataBridge, ZPlatformActionBridge, ZPlatformUtilityBridge, ZPlatformInputActionBridge {
    /**
     * This is abstract. Its parameter order matches the detail bridge's initialize, but the third
     * handler is typed for an edit list.
     */
    void initialize(Bundle bundle, Function0<Unit> onInitialised,
                    Function1<? super ZPUIStateType, Unit> onUIStateChanged, ZPlatformOnEditListUIHandler editListUIHandler, ZPlatformOnNavigationHandler navigationHandler);

    /**
     * Unlike the detail header fetch, this returns a boolean. The default returns false and
     * invokes neither onHeaderSuccess nor onFail, so a caller waiting for a callback after false
     * gets none. A null callback throws at the check before false is returned.
     */
    default boolean getZPlatformListHeaderData(Function1<? super ZPlatformContentPatternData, Unit> onHeaderSuccess, Function1<? super ZPUIStateType, Unit> onFail) { return DefaultImpls.getZPlatformListHeaderData(this, onHeaderSuccess, onFail); }

    /**
     * This has no default. Rows come back as a list of content patterns through onSuccess, or a UI
     * state type comes back through onFail.
     */
    void getZPlatformEditListData(Function1<? super ArrayList<ZPlatformContentPatternData>, Unit> onSuccess, Function1<? super ZPUIStateType, Unit> onFail);

    /**
     * The [bindListItem] method defaults to returning the items it was given.
     */
    default ArrayList<ZPlatformViewData> bindListItem(ZPlatformContentPatternData data, ArrayList<ZPlatformViewData> items) { return DefaultImpls.bindListItem(this, data, items); }

    /**
     * The [bindSectionItem] method also defaults to returning the items it was given.
     */
    default ArrayList<ZPlatformViewData> bindSectionItem(ZPlatformContentPatternData data, ArrayList<ZPlatformViewData> items) { return DefaultImpls.bindSectionItem(this, data, items); }

    /**
     * This is a hook for after the list renders. The default only checks the receiver, which is
     * this and so never null, so in practice it does nothing.
     */
    default void onListRendered() { DefaultImpls.onListRendered(this); }

    /**
     * Holds the bodies of this interface's own defaults and static forwarders for inherited
     * operations. Every method takes the bridge first, and the null-check message calls it "this".
     */
    final class DefaultImpls {

        /**
         * Both callbacks are checked even though neither is then used.
         */
        public static boolean getZPlatformListHeaderData(ZPlatformEditListDataBridge bridge, Function1<? super ZPlatformContentPatternData, Unit> onHeaderSuccess, Function1<? super ZPUIStateType, Unit> onFail) {
            Intrinsics.checkNotNullParameter(bridge, "this");
            Intrinsics.checkNotNullParameter(onHeaderSuccess, "onHeaderSuccess");
            Intrinsics.checkNotNullParameter(onFail, "onFail");
            // For example, an implementer that keeps this default gets false back, and its
            // onHeaderSuccess and onFail are never invoked.
            return false;
        }

        /**
         * The items list passed in is handed back unchanged.
         */
        public static ArrayList<ZPlatformViewData> bindListItem(ZPlatformEditListDataBridge bridge, ZPlatformContentPatternData data, ArrayList<ZPlatformViewData> items) {
            // The receiver, data and items are all checked, even though only items is used
            // afterwards.
            Intrinsics.checkNotNullParameter(bridge, "this");
            Intrinsics.checkNotNullParameter(data, "data");
            Intrinsics.checkNotNullParameter(items, "items");
            // The result is the same ArrayList instance, not a copy, so changing the result
            // changes the caller's list. For example, three views passed in come back as those
            // same three views in the same order.
            return items;
        }

        /**
         * As with bindListItem, this hands back the given items.
         */
        public static ArrayList<ZPlatformViewData> bindSectionItem(ZPlatformEditListDataBridge bridge, ZPlatformContentPatternData data, ArrayList<ZPlatformViewData> items) {
            // data must be non-null even though the default never reads it.
            Intrinsics.checkNotNullParameter(bridge, "this");
            Intrinsics.checkNotNullParameter(data, "data");
            Intrinsics.checkNotNullParameter(items, "items");
            // The result is the input instance, unchanged, just as in bindListItem.
            return items;
        }

        public static void onListRendered(ZPlatformEditListDataBridge bridge) {
            // The check is the only statement, so the default has no effect.
            Intrinsics.checkNotNullParameter(bridge, "this");
        }

        /**
         * actionKey is required, but data may be null and is forwarded to the action bridge
         * default without a check.
         */
        public static void doPerform(ZPlatformEditListDataBridge bridge, String actionKey, ZPlatformPatternData data) {
            Intrinsics.checkNotNullParameter(bridge, "this");
            Intrinsics.checkNotNullParameter(actionKey, "actionKey");
            ZPlatformActionBridge.DefaultImpls.doPerform(bridge, actionKey, data);
        }

        /**
         * This routes to the utility bridge default rather than the action bridge.
         */
        public static boolean isItemCacheNeeded(ZPlatformEditListDataBridge bridge) {
            Intrinsics.checkNotNullParameter(bridge, "this");
            return ZPlatformUtilityBridge.DefaultImpls.isItemCacheNeeded(bridge);
        }

        /**
         * Only the receiver is checked, and the bundle comes from the action bridge default
         * unchanged.
         */
        public static Bundle passData(ZPlatformEditListDataBridge bridge) {
            Intrinsics.checkNotNullParameter(bridge, "this");
            return ZPlatformActionBridge.DefaultImpls.passData(bridge);
        }

        /**
         * bundle is nullable and forwarded unchecked, while requestKey must be non-null.
         */
        public static void onResultData(ZPlatformEditListDataBridge bridge, String requestKey, Bundle bundle) {
            Intrinsics.checkNotNullParameter(bridge, "this");
            Intrinsics.checkNotNullParameter(requestKey, "requestKey");
            ZPlatformActionBridge.DefaultImpls.onResultData(bridge, requestKey, bundle);
        }

        /**
         * The initialise default only re-checks its arguments, so for any non-null list, empty or
         * not, this has no effect.
         */
        public static void onRequestPermissionsResult(ZPlatformEditListDataBridge bridge, List<ZPlatformPermissionResult> permissionsResult) {
            Intrinsics.checkNotNullParameter(bridge, "this");
            Intrinsics.checkNotNullParameter(permissionsResult, "permissionsResult");
            ZPlatformInitialiseDataBridge.DefaultImpls.onRequestPermissionsResult(bridge, permissionsResult);
        }

        /**
         * As with the request variant, the initialise default checks the list and then ignores it.
         */
        public static void onCheckPermissionsResult(ZPlatformEditListDataBridge bridge, List<ZPlatformPermissionResult> permissionsResult) {
            Intrinsics.checkNotNullParameter(bridge, "this");
            Intrinsics.checkNotNullParameter(permissionsResult, "permissionsResult");
            ZPlatformInitialiseDataBridge.DefaultImpls.onCheckPermissionsResult(bridge, permissionsResult);
        }

        /**
         * The default comes from ZPlatformInitialiseDataBridge: not consumed, no result.
         */
        public static kotlin.Pair<Boolean, kotlin.Pair<String, Bundle>> onBackPressed(ZPlatformEditListDataBridge bridge) {
            // Only the receiver is checked before the initialise default builds its answer.
            Intrinsics.checkNotNullParameter(bridge, "this");
            // The value is a new Pair(false, null): first is false and second is null, so a caller
            // must handle a null inner pair.
            return ZPlatformInitialiseDataBridge.DefaultImpls.onBackPressed(bridge);
        }

        /**
         * photoUrl and onCompletion must both be non-null. What is loaded, and what GlideUrl and
         * String reach onCompletion, is up to the utility bridge default.
         */
        public static void downloadImage(ZPlatformEditListDataBridge bridge, String photoUrl, Function2<? super GlideUrl, ? super String, Unit> onCompletion) {
            Intrinsics.checkNotNullParameter(bridge, "this");
            Intrinsics.checkNotNullParameter(photoUrl, "photoUrl");
            Intrinsics.checkNotNullParameter(onCompletion, "onCompletion");
            ZPlatformUtilityBridge.DefaultImpls.downloadImage(bridge, photoUrl, onCompletion);
        }

        /**
         * sequence is not checked, so null reaches the utility default, and the returned list is
         * that default's.
         */
        public static ArrayList<ZPlatformContentPatternData> getZPlatformSuggestionData(ZPlatformEditListDataBridge bridge, CharSequence sequence) {
            Intrinsics.checkNotNullParameter(bridge, "this");
            return ZPlatformUtilityBridge.DefaultImpls.getZPlatformSuggestionData(bridge, sequence);
        }

        /**
         * recordId and fieldName must both be non-null before the utility default supplies pager
         * pages.
         */
        public static ArrayList<ZPlatformPageContentPatternData> getZPlatformViewPagerData(ZPlatformEditListDataBridge bridge, String recordId, String fieldName) {
            Intrinsics.checkNotNullParameter(bridge, "this");
            Intrinsics.checkNotNullParameter(recordId, "recordId");
            Intrinsics.checkNotNullParameter(fieldName, "fieldName");
            return ZPlatformUtilityBridge.DefaultImpls.getZPlatformViewPagerData(bridge, recordId, fieldName);
        }

        /**
         * From here to onPageSelected, each input event requires recordId and fieldName and
         * forwards its value to the input action bridge default. Here text may be null.
         */
        public static void onTextChange(ZPlatformEditListDataBridge bridge, String recordId, String fieldName, String text) {
            Intrinsics.checkNotNullParameter(bridge, "this");
            Intrinsics.checkNotNullParameter(recordId, "recordId");
            Intrinsics.checkNotNullParameter(fieldName, "fieldName");
            ZPlatformInputActionBridge.DefaultImpls.onTextChange(bridge, recordId, fieldName, text);
        }

        /**
         * hasFocus is a primitive, so only the identifiers are checked.
         */
        public static void onFocusChange(ZPlatformEditListDataBridge bridge, String recordId, String fieldName, boolean hasFocus) {
            Intrinsics.checkNotNullParameter(bridge, "this");
            Intrinsics.checkNotNullParameter(recordId, "recordId");
            Intrinsics.checkNotNullParameter(fieldName, "fieldName");
            ZPlatformInputActionBridge.DefaultImpls.onFocusChange(bridge, recordId, fieldName, hasFocus);
        }

        /**
         * isChecked is a primitive and is forwarded as given once both identifiers pass their
         * checks.
         */
        public static void onCheckedChange(ZPlatformEditListDataBridge bridge, String recordId, String fieldName, boolean isChecked) {
            Intrinsics.checkNotNullParameter(bridge, "this");
            Intrinsics.checkNotNullParameter(recordId, "recordId");
            Intrinsics.checkNotNullParameter(fieldName, "fieldName");
            ZPlatformInputActionBridge.DefaultImpls.onCheckedChange(bridge, recordId, fieldName, isChecked);
        }

        /**
         * The identifiers are the whole payload, and both must be non-null.
         */
        public static void onWebContentLoaded(ZPlatformEditListDataBridge bridge, String recordId, String fieldName) {
            Intrinsics.checkNotNullParameter(bridge, "this");
            Intrinsics.checkNotNullParameter(recordId, "recordId");
            Intrinsics.checkNotNullParameter(fieldName, "fieldName");
            ZPlatformInputActionBridge.DefaultImpls.onWebContentLoaded(bridge, recordId, fieldName);
        }

        /**
         * text is nullable here too and reaches the input default unchecked.
         */
        public static void onTextSubmit(ZPlatformEditListDataBridge bridge, String recordId, String fieldName, String text) {
            Intrinsics.checkNotNullParameter(bridge, "this");
            Intrinsics.checkNotNullParameter(recordId, "recordId");
            Intrinsics.checkNotNullParameter(fieldName, "fieldName");
            ZPlatformInputActionBridge.DefaultImpls.onTextSubmit(bridge, recordId, fieldName, text);
        }

        /**
         * position is a primitive int with no range check, so any value, including a negative one,
         * is forwarded unchanged.
         */
        public static void onPageSelected(ZPlatformEditListDataBridge bridge, String recordId, String fieldName, int position) {
            Intrinsics.checkNotNullParameter(bridge, "this");
            Intrinsics.checkNotNullParameter(recordId, "recordId");
            Intrinsics.checkNotNullParameter(fieldName, "fieldName");
            ZPlatformInputActionBridge.DefaultImpls.onPageSelected(bridge, recordId, fieldName, position);
        }

        /**
         * items must be non-null, and the returned list comes from the base bridge default, not
         * from this interface's own binders.
         */
        public static ArrayList<ZPlatformViewData> bindTopNavigation(ZPlatformEditListDataBridge bridge, ArrayList<ZPlatformViewData> items) {
            Intrinsics.checkNotNullParameter(bridge, "this");
            Intrinsics.checkNotNullParameter(items, "items");
            return ZPlatformBaseDataBridge.DefaultImpls.bindTopNavigation(bridge, items);
        }

        /**
         * The bottom navigation views are bound by the base default after the receiver and items
         * pass their checks.
         */
        public static ArrayList<ZPlatformViewData> bindBottomNavigation(ZPlatformEditListDataBridge bridge, ArrayList<ZPlatformViewData> items) {
            Intrinsics.checkNotNullParameter(bridge, "this");
            Intrinsics.checkNotNullParameter(items, "items");
            return ZPlatformBaseDataBridge.DefaultImpls.bindBottomNavigation(bridge, items);
        }

        /**
         * The search views are bound by the base default, and items must be non-null.
         */
        public static ArrayList<ZPlatformViewData> bindSearch(ZPlatformEditListDataBridge bridge, ArrayList<ZPlatformViewData> items) {
            Intrinsics.checkNotNullParameter(bridge, "this");
            Intrinsics.checkNotNullParameter(items, "items");
            return ZPlatformBaseDataBridge.DefaultImpls.bindSearch(bridge, items);
        }

        /**
         * uiStateType is required alongside items, so an error binding cannot be asked for without
         * a state.
         */
        public static ArrayList<ZPlatformViewData> bindDataError(ZPlatformEditListDataBridge bridge, ZPUIStateType uiStateType, ArrayList<ZPlatformViewData> items) {
            Intrinsics.checkNotNullParameter(bridge, "this");
            Intrinsics.checkNotNullParameter(uiStateType, "uiStateType");
            Intrinsics.checkNotNullParameter(items, "items");
            return ZPlatformBaseDataBridge.DefaultImpls.bindDataError(bridge, uiStateType, items);
        }

        /**
         * Nested list items go to the utility bridge default, unlike bindListItem and
         * bindSectionItem, which stay local and return their input.
         */
        public static ArrayList<ZPlatformViewData> bindNestedListItem(ZPlatformEditListDataBridge bridge, ZPlatformContentPatternData data, ArrayList<ZPlatformViewData> items) {
            Intrinsics.checkNotNullParameter(bridge, "this");
            Intrinsics.checkNotNullParameter(data, "data");
            Intrinsics.checkNotNullParameter(items, "items");
            return ZPlatformUtilityBridge.DefaultImpls.bindNestedListItem(bridge, data, items);
        }

        /**
         * This goes to the base bridge default, so its result can differ from the local
         * bindListItem, which returns its input unchanged.
         */
        public static ArrayList<ZPlatformViewData> bindItems(ZPlatformEditListDataBridge bridge, ZPlatformContentPatternData data, ArrayList<ZPlatformViewData> items) {
            Intrinsics.checkNotNullParameter(bridge, "this");
            Intrinsics.checkNotNullParameter(data, "data");
            Intrinsics.checkNotNullParameter(items, "items");
            return ZPlatformBaseDataBridge.DefaultImpls.bindItems(bridge, data, items);
        }

        /**
         * newConfig must be non-null, and handling the change is left to the base default.
         */
        public static void onConfigurationChanged(ZPlatformEditListDataBridge bridge, Configuration newConfig) {
            Intrinsics.checkNotNullParameter(bridge, "this");
            Intrinsics.checkNotNullParameter(newConfig, "newConfig");
            ZPlatformBaseDataBridge.DefaultImpls.onConfigurationChanged(bridge, newConfig);
        }

        /**
         * outState must be non-null and is passed to the base default as is.
         */
        public static void onSaveInstanceState(ZPlatformEditListDataBridge bridge, Bundle outState) {
            Intrinsics.checkNotNullParameter(bridge, "this");
            Intrinsics.checkNotNullParameter(outState, "outState");
            ZPlatformBaseDataBridge.DefaultImpls.onSaveInstanceState(bridge, outState);
        }

        /**
         * Only the receiver is checked, and returning from the back stack is handled by the base
         * default.
         */
        public static void resumeFromBackStack(ZPlatformEditListDataBridge bridge) {
            Intrinsics.checkNotNullParameter(bridge, "this");
            ZPlatformBaseDataBridge.DefaultImpls.resumeFromBackStack(bridge);
        }
    }
}
