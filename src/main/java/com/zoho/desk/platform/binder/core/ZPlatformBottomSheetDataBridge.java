/*
 * Defines the data side of a bottom sheet screen by combining the base bridge with the initialise,
 * action, utility and input-action bridges. Implementers must supply initialize and
 * getZPlatformListData; every other hook has a default. The defaults declared here call into
 * DefaultImpls. DefaultImpls also forwards each inherited hook to its parent interface's helper,
 * so one class reaches the whole set of defaults for this bridge type.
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
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnBottomSheetUIHandler;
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

public interface ZPlatformBottomSheetDataBridge extends
        ZPlatformBaseDataBridge,
        ZPlatformInitialiseDataBridge,
        ZPlatformActionBridge,
        ZPlatformUtilityBridge,
        ZPlatformInputActionBridge {

    /**
     * The default returns the same list unchanged; override it to change the view data for a given
     * content item.
     */
    default ArrayList<ZPlatformViewData> bindListItem(
            ZPlatformContentPatternData data,
            ArrayList<ZPlatformViewData> items) { return DefaultImpls.bindListItem(this, data, items); }

    /**
     * A separate hook with the same pass-through default as bindListItem, so an implementer can
     * treat section items apart from list items.
     */
    default ArrayList<ZPlatformViewData> bindSectionItem(
            ZPlatformContentPatternData data,
            ArrayList<ZPlatformViewData> items) { return DefaultImpls.bindSectionItem(this, data, items); }

    /**
     * The default returns null, so any caller of this method has to accept null.
     */
    default ZPlatformDiffUtil getDiffUtil() { return DefaultImpls.getDiffUtil(this); }

    /**
     * The default returns -1, which lies outside the range of any list index.
     */
    default int getLoadMoreOffset() { return DefaultImpls.getLoadMoreOffset(this); }

    /**
     * Abstract. Results come back through callbacks rather than a return value, so an
     * implementation may finish asynchronously. onSuccess receives a list of content pattern data,
     * onError receives a UI state type, and forceSilentLoad is passed in by the caller.
     */
    void getZPlatformListData(
            Function1<? super ArrayList<ZPlatformContentPatternData>, Unit> onSuccess,
            Function1<? super ZPlatformUIProtoConstants.ZPUIStateType, Unit> onError,
            boolean forceSilentLoad
    );

    /**
     * Abstract. Receives the saved Bundle, a completion callback, an error handler that takes a UI
     * state type, and the bottom-sheet UI and navigation handlers, which an implementation can
     * keep for later calls.
     */
    void initialize(
            Bundle savedState,
            Function0<Unit> callback,
            Function1<? super ZPlatformUIProtoConstants.ZPUIStateType, Unit> errorHandler,
            ZPlatformOnBottomSheetUIHandler bottomSheetUiHandler,
            ZPlatformOnNavigationHandler navigationHandler
    );

    /**
     * The default does nothing; override it to react when the sheet is expanded.
     */
    default void onExpanded() { DefaultImpls.onExpanded(this); }

    /**
     * newState is a plain int that the default ignores.
     */
    default void onStateChanged(int newState) { DefaultImpls.onStateChanged(this, newState); }

    /**
     * Static helpers that cover every default hook of this interface and of its parents, each
     * taking the bridge as its first argument.
     */
    final class DefaultImpls {
        /**
         * Inherited hooks forward to the parent interface's helper with the same arguments, so
         * their behavior follows that helper; here the result is the unchanged list.
         */
        public static ArrayList<ZPlatformViewData> bindBottomNavigation(
                ZPlatformBottomSheetDataBridge instance,
                ArrayList<ZPlatformViewData> items) {
            return ZPlatformBaseDataBridge.DefaultImpls.bindBottomNavigation(instance, items);
        }

        public static ArrayList<ZPlatformViewData> bindDataError(
                ZPlatformBottomSheetDataBridge instance,
                ZPlatformUIProtoConstants.ZPUIStateType uiStateType,
                ArrayList<ZPlatformViewData> items) {
            return ZPlatformBaseDataBridge.DefaultImpls.bindDataError(instance, uiStateType, items);
        }

        public static ArrayList<ZPlatformViewData> bindItems(
                ZPlatformBottomSheetDataBridge instance,
                ZPlatformContentPatternData data,
                ArrayList<ZPlatformViewData> items) {
            return ZPlatformBaseDataBridge.DefaultImpls.bindItems(instance, data, items);
        }

        /**
         * This interface's own list defaults return the given list itself.
         */
        public static ArrayList<ZPlatformViewData> bindListItem(
                ZPlatformBottomSheetDataBridge instance,
                ZPlatformContentPatternData data,
                ArrayList<ZPlatformViewData> items) {
            return items;
        }

        /**
         * Declared in the utility bridge and forwarded there, so the result is whatever that
         * helper returns for this instance, data and items.
         */
        public static ArrayList<ZPlatformViewData> bindNestedListItem(
                ZPlatformBottomSheetDataBridge instance,
                ZPlatformContentPatternData data,
                ArrayList<ZPlatformViewData> items) {
            return ZPlatformUtilityBridge.DefaultImpls.bindNestedListItem(instance, data, items);
        }

        public static ArrayList<ZPlatformViewData> bindSearch(
                ZPlatformBottomSheetDataBridge instance,
                ArrayList<ZPlatformViewData> items) {
            return ZPlatformBaseDataBridge.DefaultImpls.bindSearch(instance, items);
        }

        public static ArrayList<ZPlatformViewData> bindSectionItem(
                ZPlatformBottomSheetDataBridge instance,
                ZPlatformContentPatternData data,
                ArrayList<ZPlatformViewData> items) {
            return items;
        }

        public static ArrayList<ZPlatformViewData> bindTopNavigation(
                ZPlatformBottomSheetDataBridge instance,
                ArrayList<ZPlatformViewData> items) {
            return ZPlatformBaseDataBridge.DefaultImpls.bindTopNavigation(instance, items);
        }

        /**
         * Action hooks from the action bridge are delegated with the action key and pattern data
         * unchanged.
         */
        public static void doPerform(
                ZPlatformBottomSheetDataBridge instance,
                String actionKey,
                ZPlatformPatternData data) {
            ZPlatformActionBridge.DefaultImpls.doPerform(instance, actionKey, data);
        }

        /**
         * The utility bridge helper decides when and how onCompletion is called with a GlideUrl
         * and a String.
         */
        public static void downloadImage(
                ZPlatformBottomSheetDataBridge instance,
                String photoUrl,
                Function2<? super GlideUrl, ? super String, Unit> onCompletion) {
            ZPlatformUtilityBridge.DefaultImpls.downloadImage(instance, photoUrl, onCompletion);
        }

        /**
         * Backs getDiffUtil, so the default diff helper is null.
         */
        public static ZPlatformDiffUtil getDiffUtil(
                ZPlatformBottomSheetDataBridge instance) {
            return null;
        }

        /**
         * Backs getLoadMoreOffset, so the default offset is -1.
         */
        public static int getLoadMoreOffset(
                ZPlatformBottomSheetDataBridge instance) {
            return -1;
        }

        /**
         * Suggestion and view-pager data come from utility bridge helpers, with the query,
         * recordId and fieldName passed through as given.
         */
        public static ArrayList<ZPlatformContentPatternData> getZPlatformSuggestionData(
                ZPlatformBottomSheetDataBridge instance,
                CharSequence query) {
            return ZPlatformUtilityBridge.DefaultImpls.getZPlatformSuggestionData(instance, query);
        }

        public static ArrayList<ZPlatformPageContentPatternData> getZPlatformViewPagerData(
                ZPlatformBottomSheetDataBridge instance,
                String recordId,
                String fieldName) {
            return ZPlatformUtilityBridge.DefaultImpls.getZPlatformViewPagerData(instance, recordId, fieldName);
        }

        /**
         * Whether items are cached is answered by the utility bridge helper, not decided here.
         */
        public static boolean isItemCacheNeeded(
                ZPlatformBottomSheetDataBridge instance) {
            return ZPlatformUtilityBridge.DefaultImpls.isItemCacheNeeded(instance);
        }

        /**
         * Back-press handling is delegated to the initialise bridge. The result pairs a Boolean
         * with a nested pair of a String and a Bundle.
         */
        public static Pair<Boolean, Pair<String, Bundle>> onBackPressed(
                ZPlatformBottomSheetDataBridge instance) {
            return ZPlatformInitialiseDataBridge.DefaultImpls.onBackPressed(instance);
        }

        /**
         * Permission results, both checked and requested, reach the initialise bridge helpers as
         * the same list object.
         */
        public static void onCheckPermissionsResult(
                ZPlatformBottomSheetDataBridge instance,
                List<ZPlatformPermissionResult> permissionsResult) {
            ZPlatformInitialiseDataBridge.DefaultImpls.onCheckPermissionsResult(instance, permissionsResult);
        }

        /**
         * The input events (checked change, focus, page selection, text change and submit, and web
         * content loaded) all forward to the input-action bridge with recordId and fieldName
         * unchanged.
         */
        public static void onCheckedChange(
                ZPlatformBottomSheetDataBridge instance,
                String recordId,
                String fieldName,
                boolean isChecked) {
            ZPlatformInputActionBridge.DefaultImpls.onCheckedChange(instance, recordId, fieldName, isChecked);
        }

        /**
         * Forwards to the base helper, which has an empty body, so by default this does nothing.
         */
        public static void onConfigurationChanged(
                ZPlatformBottomSheetDataBridge instance,
                Configuration newConfig) {
            ZPlatformBaseDataBridge.DefaultImpls.onConfigurationChanged(instance, newConfig);
        }

        /**
         * The default for sheet expansion has an empty body.
         */
        public static void onExpanded(
                ZPlatformBottomSheetDataBridge instance) {
        }

        public static void onFocusChange(
                ZPlatformBottomSheetDataBridge instance,
                String recordId,
                String fieldName,
                boolean hasFocus) {
            ZPlatformInputActionBridge.DefaultImpls.onFocusChange(instance, recordId, fieldName, hasFocus);
        }

        public static void onPageSelected(
                ZPlatformBottomSheetDataBridge instance,
                String recordId,
                String fieldName,
                int position) {
            ZPlatformInputActionBridge.DefaultImpls.onPageSelected(instance, recordId, fieldName, position);
        }

        public static void onRequestPermissionsResult(
                ZPlatformBottomSheetDataBridge instance,
                List<ZPlatformPermissionResult> permissionsResult) {
            ZPlatformInitialiseDataBridge.DefaultImpls.onRequestPermissionsResult(instance, permissionsResult);
        }

        public static void onResultData(
                ZPlatformBottomSheetDataBridge instance,
                String requestKey,
                Bundle resultData) {
            ZPlatformActionBridge.DefaultImpls.onResultData(instance, requestKey, resultData);
        }

        public static void onSaveInstanceState(
                ZPlatformBottomSheetDataBridge instance,
                Bundle outState) {
            ZPlatformBaseDataBridge.DefaultImpls.onSaveInstanceState(instance, outState);
        }

        /**
         * The default ignores the new state.
         */
        public static void onStateChanged(
                ZPlatformBottomSheetDataBridge instance,
                int newState) {
        }

        public static void onTextChange(
                ZPlatformBottomSheetDataBridge instance,
                String recordId,
                String fieldName,
                String result) {
            ZPlatformInputActionBridge.DefaultImpls.onTextChange(instance, recordId, fieldName, result);
        }

        public static void onTextSubmit(
                ZPlatformBottomSheetDataBridge instance,
                String recordId,
                String fieldName,
                String text) {
            ZPlatformInputActionBridge.DefaultImpls.onTextSubmit(instance, recordId, fieldName, text);
        }

        public static void onWebContentLoaded(
                ZPlatformBottomSheetDataBridge instance,
                String recordId,
                String fieldName) {
            ZPlatformInputActionBridge.DefaultImpls.onWebContentLoaded(instance, recordId, fieldName);
        }

        /**
         * Forwards to the action bridge, so the Bundle returned is whatever that helper produces.
         */
        public static Bundle passData(
                ZPlatformBottomSheetDataBridge instance) {
            return ZPlatformActionBridge.DefaultImpls.passData(instance);
        }

        /**
         * Forwards to the base helper, which is empty, so returning from the back stack triggers
         * nothing unless an implementation overrides it.
         */
        public static void resumeFromBackStack(
                ZPlatformBottomSheetDataBridge instance) {
            ZPlatformBaseDataBridge.DefaultImpls.resumeFromBackStack(instance);
        }
    }
}
