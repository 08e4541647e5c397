/*
 * Declares what a map screen's data source must provide. It is given saved state, a configuration
 * callback, a UI-state callback and map and navigation handlers through initialize, and it hands
 * map items back through the callback passed to getMapItems. It also reacts when the map is ready
 * and when an item's accessory view is clicked. It mixes in the base, initialise, action and
 * utility bridges but not the input-action bridge, so text, focus and check events have no
 * forwarders here. DefaultImpls only forwards, passing the implementing bridge as $this to the
 * matching parent's DefaultImpls.
 */
package com.zoho.desk.platform.binder.core;

import android.content.res.Configuration;
import android.os.Bundle;

import com.zoho.desk.platform.binder.core.action.ZPlatformActionBridge;
import com.zoho.desk.platform.binder.core.action.ZPlatformUtilityBridge;
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData;
import com.zoho.desk.platform.binder.core.data.ZPlatformPageContentPatternData;
import com.zoho.desk.platform.binder.core.data.ZPlatformPatternData;
import com.zoho.desk.platform.binder.core.data.ZPlatformPermissionResult;
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData;
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnMapUIHandler;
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
 * Interface for managing data bridging for map components.
 * It defines methods for initializing the bridge, fetching
 * map items, and handling map readiness.
 */
public interface ZPlatformMapDataBridge extends ZPlatformBaseDataBridge, ZPlatformInitialiseDataBridge, ZPlatformActionBridge, ZPlatformUtilityBridge {

    /**
     * Initializes the bridge with necessary data and callbacks.
     * @param savedInstance A Bundle containing any previously saved state.
     * @param onConfigResponse Callback to handle configuration response.
     * @param stateChange Callback for handling state changes.
     * @param mapUIHandler Handler for map-specific UI interactions.
     * @param navigationHandler Handler for navigation events.
     */
    void initialize(Bundle savedInstance, Function0<Unit> onConfigResponse,
                    Function1<? super ZPlatformUIProtoConstants.ZPUIStateType, Unit> stateChange,
                    ZPlatformOnMapUIHandler mapUIHandler, ZPlatformOnNavigationHandler navigationHandler);
    /**
     * Handles the click event for the accessory view of a map item.
     * @param data The {@link ZPlatformContentPatternData} associated with the clicked item.
     */
    void onMapAccessoryViewClicked(ZPlatformContentPatternData data);

    /**
     * Fetches the map items and provides them via the provided callback.
     * @param onSuccess Callback to handle the list of fetched map items.
     */
    void getMapItems(Function1<? super List<? extends ZPlatformContentPatternData>, Unit> onSuccess);

    /**
     * Called when the map is ready.
     */
    void onMapReady();

    /**
     * Every method here passes $this and its arguments unchanged to a parent interface's
     * DefaultImpls and returns that result as is. Changing a body here affects only callers that
     * go through ZPlatformMapDataBridge.DefaultImpls, not the parent defaults themselves.
     */
    final class DefaultImpls {
        /**
         * Error binding goes to the base bridge default, with the UI state type naming the failure
         * the item list is built for.
         */
        public static ArrayList<ZPlatformViewData> bindDataError(ZPlatformMapDataBridge $this, ZPlatformUIProtoConstants.ZPUIStateType uiStateType, ArrayList<ZPlatformViewData> items) {
            return ZPlatformBaseDataBridge.DefaultImpls.bindDataError($this, uiStateType, items);
        }

        /**
         * The Boolean and nested String and Bundle pair are exactly what the initialise bridge
         * default returns; nothing is added here.
         */
        public static Pair<Boolean, Pair<String, Bundle>> onBackPressed(ZPlatformMapDataBridge $this) {
            return ZPlatformInitialiseDataBridge.DefaultImpls.onBackPressed($this);
        }

        /**
         * Top navigation, bottom navigation and search binding each take the current item list and
         * return the base default's list, so callers use the returned list rather than the one
         * they passed in.
         */
        public static ArrayList<ZPlatformViewData> bindTopNavigation(ZPlatformMapDataBridge $this, ArrayList<ZPlatformViewData> items) {
            return ZPlatformBaseDataBridge.DefaultImpls.bindTopNavigation($this, items);
        }

        public static ArrayList<ZPlatformViewData> bindBottomNavigation(ZPlatformMapDataBridge $this, ArrayList<ZPlatformViewData> items) {
            return ZPlatformBaseDataBridge.DefaultImpls.bindBottomNavigation($this, items);
        }

        public static ArrayList<ZPlatformViewData> bindSearch(ZPlatformMapDataBridge $this, ArrayList<ZPlatformViewData> items) {
            return ZPlatformBaseDataBridge.DefaultImpls.bindSearch($this, items);
        }

        /**
         * Item binding also passes the content data the items belong to, which the navigation and
         * search binders do not receive.
         */
        public static ArrayList<ZPlatformViewData> bindItems(ZPlatformMapDataBridge $this, ZPlatformContentPatternData data, ArrayList<ZPlatformViewData> items) {
            return ZPlatformBaseDataBridge.DefaultImpls.bindItems($this, data, items);
        }

        /**
         * Nested list binding comes from the utility bridge, not the base bridge, matching where
         * ZPlatformListDataBridge sends the same call.
         */
        public static ArrayList<ZPlatformViewData> bindNestedListItem(ZPlatformMapDataBridge $this, ZPlatformContentPatternData data, ArrayList<ZPlatformViewData> items) {
            return ZPlatformUtilityBridge.DefaultImpls.bindNestedListItem($this, data, items);
        }

        /**
         * State saving, back-stack resume and configuration changes all go to the base bridge
         * defaults, so lifecycle behaviour is defined in one place.
         */
        public static void onSaveInstanceState(ZPlatformMapDataBridge $this, Bundle outState) {
            ZPlatformBaseDataBridge.DefaultImpls.onSaveInstanceState($this, outState);
        }

        /**
         * Request and check results are forwarded to separate initialise-bridge defaults, so an
         * implementer can override one without the other.
         */
        public static void onRequestPermissionsResult(ZPlatformMapDataBridge $this, List<ZPlatformPermissionResult> permissionsResult) {
            ZPlatformInitialiseDataBridge.DefaultImpls.onRequestPermissionsResult($this, permissionsResult);
        }

        public static void onCheckPermissionsResult(ZPlatformMapDataBridge $this, List<ZPlatformPermissionResult> permissionsResult) {
            ZPlatformInitialiseDataBridge.DefaultImpls.onCheckPermissionsResult($this, permissionsResult);
        }

        /**
         * The completion callback receives a GlideUrl and a String as produced by the utility
         * default; only the parameter name differs from the list bridge's url.
         */
        public static void downloadImage(ZPlatformMapDataBridge $this, String photoUrl, Function2<? super GlideUrl, ? super String, Unit> onCompletion) {
            ZPlatformUtilityBridge.DefaultImpls.downloadImage($this, photoUrl, onCompletion);
        }

        /**
         * Suggestions for the typed character sequence come from the utility bridge default
         * unchanged.
         */
        public static ArrayList<ZPlatformContentPatternData> getZPlatformSuggestionData(ZPlatformMapDataBridge $this, CharSequence sequence) {
            return ZPlatformUtilityBridge.DefaultImpls.getZPlatformSuggestionData($this, sequence);
        }

        public static ArrayList<ZPlatformPageContentPatternData> getZPlatformViewPagerData(ZPlatformMapDataBridge $this, String recordId, String fieldName) {
            return ZPlatformUtilityBridge.DefaultImpls.getZPlatformViewPagerData($this, recordId, fieldName);
        }

        /**
         * Actions are keyed by actionKey together with the pattern data of the element that raised
         * them.
         */
        public static void doPerform(ZPlatformMapDataBridge $this, String actionKey, ZPlatformPatternData data) {
            ZPlatformActionBridge.DefaultImpls.doPerform($this, actionKey, data);
        }

        public static Bundle passData(ZPlatformMapDataBridge $this) {
            return ZPlatformActionBridge.DefaultImpls.passData($this);
        }

        /**
         * The result Bundle is matched to its request by requestKey before the action bridge
         * default sees it.
         */
        public static void onResultData(ZPlatformMapDataBridge $this, String requestKey, Bundle bundle) {
            ZPlatformActionBridge.DefaultImpls.onResultData($this, requestKey, bundle);
        }

        /**
         * The item-cache flag is whatever the utility bridge default reports; this wrapper neither
         * inverts nor caches it.
         */
        public static boolean isItemCacheNeeded(ZPlatformMapDataBridge $this) {
            return ZPlatformUtilityBridge.DefaultImpls.isItemCacheNeeded($this);

        }

        public static void resumeFromBackStack(ZPlatformMapDataBridge $this) {
            ZPlatformBaseDataBridge.DefaultImpls.resumeFromBackStack($this);
        }

        public static void onConfigurationChanged(ZPlatformMapDataBridge $this, Configuration newConfig) {
            ZPlatformBaseDataBridge.DefaultImpls.onConfigurationChanged($this, newConfig);
        }
    }
}
