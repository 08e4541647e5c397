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
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnListUIHandler;
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnNavigationHandler;
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants;

import com.bumptech.glide.load.model.GlideUrl;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import java.util.ArrayList;
import java.util.List;

/**
 * Interface defining the contract for handling data related to list components.
 * This includes data retrieval, configuration, and binding.
 */
public interface ZPlatformListDataBridge extends ZPlatformBaseDataBridge, ZPlatformInitialiseDataBridge, ZPlatformActionBridge, ZPlatformUtilityBridge, ZPlatformInputActionBridge {

    /**
     * Initializes the data bridge, setting up necessary components.
     *
     * @param savedInstance The saved instance state.
     * @param onConfigResponse Callback to handle configuration response.
     * @param stateChange Callback to handle UI state changes.
     * @param listUIHandler Handler for list-specific UI events.
     * @param navigationHandler Handler for navigation events.
     */
    void initialize(
        Bundle savedInstance,
        Function0<Unit> onConfigResponse,
        Function1<? super ZPlatformUIProtoConstants.ZPUIStateType, Unit> stateChange,
        ZPlatformOnListUIHandler listUIHandler,
        ZPlatformOnNavigationHandler navigationHandler
    );

    /**
     * Called when the list has been rendered.
     */
    default void onListRendered() { DefaultImpls.onListRendered(this); }

    /**
     * Called to check if the list should show a header.
     *
     * @param onSuccess Callback to handle the header view data.
     * @param onFailure Callback to handle UI state changes on failure.
     * @return `true` if the header should be shown, otherwise `false`.
     */
    default boolean getZPlatformListHeaderData(
        Function1<? super ZPlatformContentPatternData, Unit> onSuccess,
        Function1<? super ZPlatformUIProtoConstants.ZPUIStateType, Unit> onFailure
    ) { return DefaultImpls.getZPlatformListHeaderData(this, onSuccess, onFailure); }

    /**
     * Fetches data for the list and invokes the provided callbacks upon success or failure.
     *
     * @param onSuccess Callback to handle successful data retrieval.
     * @param onFailure Callback to handle UI state changes on failure.
     * @param refresh Value passed along with the request.
     * @param isLoadMore Whether is load more called
     */
    void getZPlatformListData(
        Function1<? super ArrayList<ZPlatformContentPatternData>, Unit> onSuccess,
        Function1<? super ZPlatformUIProtoConstants.ZPUIStateType, Unit> onFailure,
        String refresh,
        boolean isLoadMore
    );

    /**
     * Binds list item data to the UI.
     *
     * @param data The data for the list item.
     * @param listItems The current list items.
     * @return The updated list of list items.
     */
    default ArrayList<ZPlatformViewData> bindListItem(ZPlatformContentPatternData data, ArrayList<ZPlatformViewData> listItems) { return DefaultImpls.bindListItem(this, data, listItems); }

    /**
     * Binds section item data to the UI.
     *
     * @param data The data for the section item.
     * @param sectionItems The current section items.
     * @return The updated list of section items.
     */
    default ArrayList<ZPlatformViewData> bindSectionItem(ZPlatformContentPatternData data, ArrayList<ZPlatformViewData> sectionItems) { return DefaultImpls.bindSectionItem(this, data, sectionItems); }

    /**
     * Returns the `ZPlatformDiffUtil` instance associated with this bridge.
     * @return The `ZPlatformDiffUtil` instance.
     */
    default ZPlatformDiffUtil getDiffUtil() { return DefaultImpls.getDiffUtil(this); }

    /**
     * Returns the load more offset value
     *
     * @return offset index when load more will be called
     */
    default int getLoadMoreOffset() { return DefaultImpls.getLoadMoreOffset(this); }

    /**
     * Holds static default bodies; each takes the bridge as $this so an implementing class can
     * forward to them. Members inherited from a parent bridge pass the same $this on to that
     * parent's DefaultImpls, so a default defined there also applies here.
     */
    final class DefaultImpls {
        /**
         * Returns the `ZPlatformDiffUtil` instance. By default, this method returns `null`.
         * Override this method if a custom diff utility is required.
         *
         * @param $this The `ZPlatformListDataBridge` instance.
         * @return The `ZPlatformDiffUtil` instance or `null`.
         */
        public static ZPlatformDiffUtil getDiffUtil(ZPlatformListDataBridge $this) {
            // Returns null, not an empty utility, so every caller of getDiffUtil must handle null.
            return null;
        }

        /**
         * Binds a section item to the UI. By default, this method returns the items given.
         * Override this method to provide custom implementation if needed.
         *
         * @param $this The `ZPlatformListDataBridge` instance.
         * @param data The data for the section item.
         * @param items The current section items.
         * @return the items given, by default.
         */
        public static ArrayList<ZPlatformViewData> bindSectionItem(ZPlatformListDataBridge $this, ZPlatformContentPatternData data, ArrayList<ZPlatformViewData> items) {
            return items;
        }

        /**
         * Default for the load-more offset. It returns a value that cannot be a list position.
         */
        public static int getLoadMoreOffset(ZPlatformListDataBridge $this) {
            // Because -1 is below every valid index (0 and up), it never equals a real item
            // position.
            return -1;
        }

        /**
         * Binds a list item to the UI. By default, this method returns the items given.
         * Override this method to provide custom implementation if needed.
         *
         * @param $this The `ZPlatformListDataBridge` instance.
         * @param data The data for the list item.
         * @param items The current list items.
         * @return the items given, by default.
         */
        public static ArrayList<ZPlatformViewData> bindListItem(ZPlatformListDataBridge $this, ZPlatformContentPatternData data, ArrayList<ZPlatformViewData> items) {
            return items;
        }

        /**
         * Handles the event when the list has been rendered. By default, this method does nothing.
         * Override this method to include any custom logic.
         *
         * @param $this The `ZPlatformListDataBridge` instance.
         */
        public static void onListRendered(ZPlatformListDataBridge $this) {
        }

        /**
         * Checks if the header view for the list should be shown. By default, this method returns `false`.
         * Override this method if header view display logic needs to be customized.
         *
         * @param $this The `ZPlatformListDataBridge` instance.
         * @param onHeaderSuccess Callback function to handle successful header data retrieval.
         * @param onFail Callback function to handle UI state changes on failure.
         * @return `false` by default.
         */
        public static boolean getZPlatformListHeaderData(ZPlatformListDataBridge $this, Function1<? super ZPlatformContentPatternData, Unit> onHeaderSuccess, Function1<? super ZPlatformUIProtoConstants.ZPUIStateType, Unit> onFail) {
            // Neither onHeaderSuccess nor onFail is ever invoked here, so a caller waiting on a
            // header callback gets none.
            return false;
        }

        /**
         * The url and onCompletion are passed on unchanged; whether onCompletion runs depends on
         * the parent default.
         */
        public static void downloadImage(ZPlatformListDataBridge $this, String url, Function2<? super GlideUrl, ? super String, Unit> onCompletion) {
            ZPlatformUtilityBridge.DefaultImpls.downloadImage($this, url, onCompletion);
        }

        /**
         * Whether items are cached is decided entirely by the parent default.
         */
        public static boolean isItemCacheNeeded(ZPlatformListDataBridge $this) {
            return ZPlatformUtilityBridge.DefaultImpls.isItemCacheNeeded($this);
        }

        /**
         * The sequence is passed on unchanged, and the parent's result is returned as is,
         * including null.
         */
        public static ArrayList<ZPlatformContentPatternData> getZPlatformSuggestionData(ZPlatformListDataBridge $this, CharSequence sequence) {
            return ZPlatformUtilityBridge.DefaultImpls.getZPlatformSuggestionData($this, sequence);
        }

        public static ArrayList<ZPlatformPageContentPatternData> getZPlatformViewPagerData(ZPlatformListDataBridge $this, String recordId, String fieldName) {
            return ZPlatformUtilityBridge.DefaultImpls.getZPlatformViewPagerData($this, recordId, fieldName);
        }

        /**
         * Returns the parent default's pair unchanged; its shape, a Boolean paired with a String
         * and Bundle, must match what callers unpack.
         */
        public static Pair<Boolean, Pair<String, Bundle>> onBackPressed(ZPlatformListDataBridge $this) {
            return ZPlatformInitialiseDataBridge.DefaultImpls.onBackPressed($this);
        }

        /**
         * Results from a permission check and from a permission request go through separate
         * defaults; overriding one does not change the other.
         */
        public static void onCheckPermissionsResult(ZPlatformListDataBridge $this, List<ZPlatformPermissionResult> permissionsResult) {
            ZPlatformInitialiseDataBridge.DefaultImpls.onCheckPermissionsResult($this, permissionsResult);
        }

        public static void onRequestPermissionsResult(ZPlatformListDataBridge $this, List<ZPlatformPermissionResult> permissionsResult) {
            ZPlatformInitialiseDataBridge.DefaultImpls.onRequestPermissionsResult($this, permissionsResult);
        }

        /**
         * The action key and data are passed on unchanged, so default action handling is the same
         * for every bridge that forwards here.
         */
        public static void doPerform(ZPlatformListDataBridge $this, String actionKey, ZPlatformPatternData data) {
            ZPlatformActionBridge.DefaultImpls.doPerform($this, actionKey, data);
        }

        public static void onResultData(ZPlatformListDataBridge $this, String requestKey, Bundle bundle) {
            ZPlatformActionBridge.DefaultImpls.onResultData($this, requestKey, bundle);
        }

        /**
         * The Bundle returned by the parent default is handed back directly.
         */
        public static Bundle passData(ZPlatformListDataBridge $this) {
            return ZPlatformActionBridge.DefaultImpls.passData($this);
        }

        /**
         * The error state and items list go to the base default; its returned list replaces the
         * caller's.
         */
        public static ArrayList<ZPlatformViewData> bindDataError(ZPlatformListDataBridge $this, ZPlatformUIProtoConstants.ZPUIStateType uiStateType, ArrayList<ZPlatformViewData> items) {
            return ZPlatformBaseDataBridge.DefaultImpls.bindDataError($this, uiStateType, items);
        }

        public static ArrayList<ZPlatformViewData> bindTopNavigation(ZPlatformListDataBridge $this, ArrayList<ZPlatformViewData> items) {
            return ZPlatformBaseDataBridge.DefaultImpls.bindTopNavigation($this, items);
        }

        public static ArrayList<ZPlatformViewData> bindBottomNavigation(ZPlatformListDataBridge $this, ArrayList<ZPlatformViewData> items) {
            return ZPlatformBaseDataBridge.DefaultImpls.bindBottomNavigation($this, items);
        }

        public static ArrayList<ZPlatformViewData> bindSearch(ZPlatformListDataBridge $this, ArrayList<ZPlatformViewData> items) {
            return ZPlatformBaseDataBridge.DefaultImpls.bindSearch($this, items);
        }

        /**
         * bindItems is separate from bindListItem and bindSectionItem; overriding either of those
         * does not change this path.
         */
        public static ArrayList<ZPlatformViewData> bindItems(ZPlatformListDataBridge $this, ZPlatformContentPatternData data, ArrayList<ZPlatformViewData> items) {
            return ZPlatformBaseDataBridge.DefaultImpls.bindItems($this, data, items);
        }

        public static ArrayList<ZPlatformViewData> bindNestedListItem(ZPlatformListDataBridge $this, ZPlatformContentPatternData data, ArrayList<ZPlatformViewData> items) {
            return ZPlatformUtilityBridge.DefaultImpls.bindNestedListItem($this, data, items);
        }

        /**
         * The input callbacks below exist here because this bridge also extends
         * ZPlatformInputActionBridge; the map bridge has none of them.
         */
        public static void onCheckedChange(ZPlatformListDataBridge $this, String recordId, String fieldName, boolean checked) {
            ZPlatformInputActionBridge.DefaultImpls.onCheckedChange($this, recordId, fieldName, checked);
        }

        public static void onPageSelected(ZPlatformListDataBridge $this, String recordId, String fieldName, int position) {
            ZPlatformInputActionBridge.DefaultImpls.onPageSelected($this, recordId, fieldName, position);
        }

        public static void onWebContentLoaded(ZPlatformListDataBridge $this, String recordId, String fieldName) {
            ZPlatformInputActionBridge.DefaultImpls.onWebContentLoaded($this, recordId, fieldName);
        }

        public static void onFocusChange(ZPlatformListDataBridge $this, String recordId, String fieldName, boolean hasFocus) {
            ZPlatformInputActionBridge.DefaultImpls.onFocusChange($this, recordId, fieldName, hasFocus);
        }

        public static void onTextChange(ZPlatformListDataBridge $this, String recordId, String fieldName, String text) {
            ZPlatformInputActionBridge.DefaultImpls.onTextChange($this, recordId, fieldName, text);
        }

        public static void onTextSubmit(ZPlatformListDataBridge $this, String recordId, String fieldName, String text) {
            ZPlatformInputActionBridge.DefaultImpls.onTextSubmit($this, recordId, fieldName, text);
        }

        /**
         * outState is the caller's Bundle; whatever the base default writes goes into that same
         * Bundle.
         */
        public static void onSaveInstanceState(ZPlatformListDataBridge $this, Bundle outState) {
            ZPlatformBaseDataBridge.DefaultImpls.onSaveInstanceState($this, outState);
        }

        /**
         * The new configuration is passed through without being read here.
         */
        public static void onConfigurationChanged(ZPlatformListDataBridge $this, Configuration newConfig) {
            ZPlatformBaseDataBridge.DefaultImpls.onConfigurationChanged($this, newConfig);
        }

        public static void resumeFromBackStack(ZPlatformListDataBridge $this) {
            ZPlatformBaseDataBridge.DefaultImpls.resumeFromBackStack($this);
        }
    }
}
