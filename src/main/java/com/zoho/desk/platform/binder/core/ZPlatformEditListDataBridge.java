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

import f.b.a.m.l.g_2;

import i.n_2;
import i.s.b.a;
import i.s.b.l_2;
import i.s.b.p;
import i.s.c.j_2;

import java.util.ArrayList;
import java.util.List;

/**The [ZPlatformEditListDataBridge] interface supplies data and events for an edit list, handled through [ZPlatformOnEditListUIHandler]
 *
 */

public interface ZPlatformEditListDataBridge extends ZPlatformBaseDataBridge, ZPlatformInitialiseDataBridge, ZPlatformActionBridge, ZPlatformUtilityBridge, ZPlatformInputActionBridge {
    /**
     * The [initialize] method has no default. It receives the edit list UI handler, along with the
     * navigation handler and the two callbacks.
     */
    void initialize(Bundle bundle, a<n_2> onInitialised,
                    l_2<? super ZPUIStateType, n_2> onUIStateChanged, ZPlatformOnEditListUIHandler editListUIHandler, ZPlatformOnNavigationHandler navigationHandler);

    /**
     * The [getZPlatformListHeaderData] method returns a boolean in addition to taking its
     * callbacks. The default answers false and invokes neither callback.
     */
    boolean getZPlatformListHeaderData(l_2<? super ZPlatformContentPatternData, n_2> onHeaderSuccess, l_2<? super ZPUIStateType, n_2> onFail);

    /**
     * The [getZPlatformEditListData] method has no default, so every edit list bridge must
     * implement it. Its success callback receives the whole list of [ZPlatformContentPatternData]
     * at once.
     */
    void getZPlatformEditListData(l_2<? super ArrayList<ZPlatformContentPatternData>, n_2> onSuccess, l_2<? super ZPUIStateType, n_2> onFail);

    /**
     * The [bindListItem] method defaults to returning null rather than the items it was given.
     */
    ArrayList<ZPlatformViewData> bindListItem(ZPlatformContentPatternData data, ArrayList<ZPlatformViewData> items);

    /**
     * The [bindSectionItem] method also defaults to returning null.
     */
    ArrayList<ZPlatformViewData> bindSectionItem(ZPlatformContentPatternData data, ArrayList<ZPlatformViewData> items);

    /**
     * The [onListRendered] method defaults to doing nothing.
     */
    void onListRendered();

    /**
     * The [DefaultImpls] class takes the bridge as the first argument in place of this. Unlike the
     * detail bridge, it gives its own bodies for the header, list item, section item and rendered
     * hooks instead of forwarding. Every other method forwards to the DefaultImpls of exactly one
     * parent interface, and that choice decides which inherited default applies.
     */
    final class DefaultImpls {

        /**
         * Neither onHeaderSuccess nor onFail is ever invoked here. When this default is in use,
         * false is the only outcome, and no callback follows it.
         */
        public static boolean getZPlatformListHeaderData(ZPlatformEditListDataBridge bridge, l_2<? super ZPlatformContentPatternData, n_2> onHeaderSuccess, l_2<? super ZPUIStateType, n_2> onFail) {
            j_2.f(bridge, "this");
            j_2.f(onHeaderSuccess, "onHeaderSuccess");
            j_2.f(onFail, "onFail");
            return false;
        }

        /**
         * The items list passed in is not handed back; the result is null. Any code using this
         * default must cope with a null list.
         */
        public static ArrayList<ZPlatformViewData> bindListItem(ZPlatformEditListDataBridge bridge, ZPlatformContentPatternData data, ArrayList<ZPlatformViewData> items) {
            j_2.f(bridge, "this");
            j_2.f(data, "data");
            j_2.f(items, "items");
            return null;
        }

        /**
         * As with bindListItem, this returns null and does not hand back the given items.
         */
        public static ArrayList<ZPlatformViewData> bindSectionItem(ZPlatformEditListDataBridge bridge, ZPlatformContentPatternData data, ArrayList<ZPlatformViewData> items) {
            j_2.f(bridge, "this");
            j_2.f(data, "data");
            j_2.f(items, "items");
            return null;
        }

        /**
         * Nothing happens beyond the leading call, so overriding this method is the only way to
         * react when the list has been rendered.
         */
        public static void onListRendered(ZPlatformEditListDataBridge bridge) {
            j_2.f(bridge, "this");
        }

        /**
         * Only actionKey goes through the leading calls with the bridge. data is handed on as
         * given.
         */
        public static void doPerform(ZPlatformEditListDataBridge bridge, String actionKey, ZPlatformPatternData data) {
            j_2.f(bridge, "this");
            j_2.f(actionKey, "actionKey");
            ZPlatformActionBridge.DefaultImpls.doPerform(bridge, actionKey, data);
        }

        public static boolean isItemCacheNeeded(ZPlatformEditListDataBridge bridge) {
            j_2.f(bridge, "this");
            return ZPlatformUtilityBridge.DefaultImpls.isItemCacheNeeded(bridge);
        }

        public static Bundle passData(ZPlatformEditListDataBridge bridge) {
            j_2.f(bridge, "this");
            return ZPlatformActionBridge.DefaultImpls.passData(bridge);
        }

        public static void onResultData(ZPlatformEditListDataBridge bridge, String requestKey, Bundle bundle) {
            j_2.f(bridge, "this");
            j_2.f(requestKey, "requestKey");
            ZPlatformActionBridge.DefaultImpls.onResultData(bridge, requestKey, bundle);
        }

        public static void onRequestPermissionsResult(ZPlatformEditListDataBridge bridge, List<ZPlatformPermissionResult> permissionsResult) {
            j_2.f(bridge, "this");
            j_2.f(permissionsResult, "permissionsResult");
            ZPlatformInitialiseDataBridge.DefaultImpls.onRequestPermissionsResult(bridge, permissionsResult);
        }

        public static void onCheckPermissionsResult(ZPlatformEditListDataBridge bridge, List<ZPlatformPermissionResult> permissionsResult) {
            j_2.f(bridge, "this");
            j_2.f(permissionsResult, "permissionsResult");
            ZPlatformInitialiseDataBridge.DefaultImpls.onCheckPermissionsResult(bridge, permissionsResult);
        }

        /**
         * The default comes from ZPlatformInitialiseDataBridge, which returns null, not a pair.
         */
        public static i.g_2<Boolean, i.g_2<String, Bundle>> onBackPressed(ZPlatformEditListDataBridge bridge) {
            j_2.f(bridge, "this");
            return ZPlatformInitialiseDataBridge.DefaultImpls.onBackPressed(bridge);
        }

        public static void downloadImage(ZPlatformEditListDataBridge bridge, String photoUrl, p<? super g_2, ? super String, n_2> onCompletion) {
            j_2.f(bridge, "this");
            j_2.f(photoUrl, "photoUrl");
            j_2.f(onCompletion, "onCompletion");
            ZPlatformUtilityBridge.DefaultImpls.downloadImage(bridge, photoUrl, onCompletion);
        }

        public static ArrayList<ZPlatformContentPatternData> getZPlatformSuggestionData(ZPlatformEditListDataBridge bridge, CharSequence sequence) {
            j_2.f(bridge, "this");
            return ZPlatformUtilityBridge.DefaultImpls.getZPlatformSuggestionData(bridge, sequence);
        }

        public static ArrayList<ZPlatformPageContentPatternData> getZPlatformViewPagerData(ZPlatformEditListDataBridge bridge, String recordId, String fieldName) {
            j_2.f(bridge, "this");
            j_2.f(recordId, "recordId");
            j_2.f(fieldName, "fieldName");
            return ZPlatformUtilityBridge.DefaultImpls.getZPlatformViewPagerData(bridge, recordId, fieldName);
        }

        /**
         * text is handed on as given. Only recordId and fieldName go through the leading calls,
         * and onTextSubmit follows the same rule.
         */
        public static void onTextChange(ZPlatformEditListDataBridge bridge, String recordId, String fieldName, String text) {
            j_2.f(bridge, "this");
            j_2.f(recordId, "recordId");
            j_2.f(fieldName, "fieldName");
            ZPlatformInputActionBridge.DefaultImpls.onTextChange(bridge, recordId, fieldName, text);
        }

        public static void onFocusChange(ZPlatformEditListDataBridge bridge, String recordId, String fieldName, boolean hasFocus) {
            j_2.f(bridge, "this");
            j_2.f(recordId, "recordId");
            j_2.f(fieldName, "fieldName");
            ZPlatformInputActionBridge.DefaultImpls.onFocusChange(bridge, recordId, fieldName, hasFocus);
        }

        public static void onCheckedChange(ZPlatformEditListDataBridge bridge, String recordId, String fieldName, boolean isChecked) {
            j_2.f(bridge, "this");
            j_2.f(recordId, "recordId");
            j_2.f(fieldName, "fieldName");
            ZPlatformInputActionBridge.DefaultImpls.onCheckedChange(bridge, recordId, fieldName, isChecked);
        }

        public static void onWebContentLoaded(ZPlatformEditListDataBridge bridge, String recordId, String fieldName) {
            j_2.f(bridge, "this");
            j_2.f(recordId, "recordId");
            j_2.f(fieldName, "fieldName");
            ZPlatformInputActionBridge.DefaultImpls.onWebContentLoaded(bridge, recordId, fieldName);
        }

        public static void onTextSubmit(ZPlatformEditListDataBridge bridge, String recordId, String fieldName, String text) {
            j_2.f(bridge, "this");
            j_2.f(recordId, "recordId");
            j_2.f(fieldName, "fieldName");
            ZPlatformInputActionBridge.DefaultImpls.onTextSubmit(bridge, recordId, fieldName, text);
        }

        public static void onPageSelected(ZPlatformEditListDataBridge bridge, String recordId, String fieldName, int position) {
            j_2.f(bridge, "this");
            j_2.f(recordId, "recordId");
            j_2.f(fieldName, "fieldName");
            ZPlatformInputActionBridge.DefaultImpls.onPageSelected(bridge, recordId, fieldName, position);
        }

        public static ArrayList<ZPlatformViewData> bindTopNavigation(ZPlatformEditListDataBridge bridge, ArrayList<ZPlatformViewData> items) {
            j_2.f(bridge, "this");
            j_2.f(items, "items");
            return ZPlatformBaseDataBridge.DefaultImpls.bindTopNavigation(bridge, items);
        }

        public static ArrayList<ZPlatformViewData> bindBottomNavigation(ZPlatformEditListDataBridge bridge, ArrayList<ZPlatformViewData> items) {
            j_2.f(bridge, "this");
            j_2.f(items, "items");
            return ZPlatformBaseDataBridge.DefaultImpls.bindBottomNavigation(bridge, items);
        }

        public static ArrayList<ZPlatformViewData> bindSearch(ZPlatformEditListDataBridge bridge, ArrayList<ZPlatformViewData> items) {
            j_2.f(bridge, "this");
            j_2.f(items, "items");
            return ZPlatformBaseDataBridge.DefaultImpls.bindSearch(bridge, items);
        }

        public static ArrayList<ZPlatformViewData> bindDataError(ZPlatformEditListDataBridge bridge, ZPUIStateType uiStateType, ArrayList<ZPlatformViewData> items) {
            j_2.f(bridge, "this");
            j_2.f(uiStateType, "uiStateType");
            j_2.f(items, "items");
            return ZPlatformBaseDataBridge.DefaultImpls.bindDataError(bridge, uiStateType, items);
        }

        /**
         * This method forwards to ZPlatformUtilityBridge, while bindItems and the navigation,
         * search and error bind methods forward to ZPlatformBaseDataBridge.
         */
        public static ArrayList<ZPlatformViewData> bindNestedListItem(ZPlatformEditListDataBridge bridge, ZPlatformContentPatternData data, ArrayList<ZPlatformViewData> items) {
            j_2.f(bridge, "this");
            j_2.f(data, "data");
            j_2.f(items, "items");
            return ZPlatformUtilityBridge.DefaultImpls.bindNestedListItem(bridge, data, items);
        }

        public static ArrayList<ZPlatformViewData> bindItems(ZPlatformEditListDataBridge bridge, ZPlatformContentPatternData data, ArrayList<ZPlatformViewData> items) {
            j_2.f(bridge, "this");
            j_2.f(data, "data");
            j_2.f(items, "items");
            return ZPlatformBaseDataBridge.DefaultImpls.bindItems(bridge, data, items);
        }

        public static void onConfigurationChanged(ZPlatformEditListDataBridge bridge, Configuration newConfig) {
            j_2.f(bridge, "this");
            j_2.f(newConfig, "newConfig");
            ZPlatformBaseDataBridge.DefaultImpls.onConfigurationChanged(bridge, newConfig);
        }

        public static void onSaveInstanceState(ZPlatformEditListDataBridge bridge, Bundle outState) {
            j_2.f(bridge, "this");
            j_2.f(outState, "outState");
            ZPlatformBaseDataBridge.DefaultImpls.onSaveInstanceState(bridge, outState);
        }

        public static void resumeFromBackStack(ZPlatformEditListDataBridge bridge) {
            j_2.f(bridge, "this");
            ZPlatformBaseDataBridge.DefaultImpls.resumeFromBackStack(bridge);
        }
    }
}
