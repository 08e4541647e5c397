/*
 * Receives input events from fields, each identified by a recordId and fieldName pair, on top of
 * ZPlatformBaseDataBridge. Each event method is a default that calls its DefaultImpls twin, and
 * every twin there has an empty body. An implementor therefore overrides only the events it cares
 * about, and the rest are dropped without effect. The remaining DefaultImpls helpers forward bind
 * and lifecycle calls to ZPlatformBaseDataBridge.DefaultImpls unchanged.
 */
package com.zoho.desk.platform.binder.core.action;

import android.content.res.Configuration;
import android.os.Bundle;

import com.zoho.desk.platform.binder.core.ZPlatformBaseDataBridge;
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData;
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData;
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants;

import java.util.ArrayList;

public interface ZPlatformInputActionBridge extends ZPlatformBaseDataBridge {

    //Input Events
    default void onTextChange(String recordId, String fieldName, String text) { DefaultImpls.onTextChange(this, recordId, fieldName, text); }

    /**
     * Submit is a separate hook from onTextChange, so code that acts only on a submitted value can
     * override this one and leave onTextChange as the default no-op.
     */
    default void onTextSubmit(String recordId, String fieldName, String text) { DefaultImpls.onTextSubmit(this, recordId, fieldName, text); }

    /**
     * This field-level focus hook carries recordId and fieldName, unlike the web view bridge's
     * onFocusChange, which takes only a boolean.
     */
    default void onFocusChange(String recordId, String fieldName, boolean hasFocus) { DefaultImpls.onFocusChange(this, recordId, fieldName, hasFocus); }

    default void onCheckedChange(String recordId, String fieldName, boolean isChecked) { DefaultImpls.onCheckedChange(this, recordId, fieldName, isChecked); }

    /**
     * position is passed through as given, and nothing here checks it against a page count.
     */
    default void onPageSelected(String recordId, String fieldName, int position) { DefaultImpls.onPageSelected(this, recordId, fieldName, position); }

    default void onWebContentLoaded(String recordId, String fieldName) { DefaultImpls.onWebContentLoaded(this, recordId, fieldName); }

    // Default implementations of the bridge methods
    final class DefaultImpls {
        /**
         * All six event twins below have empty bodies and none reads its arguments, so a null
         * recordId, fieldName or text causes no error in the defaults.
         */
        public static void onTextChange(ZPlatformInputActionBridge bridge, String recordId, String fieldName, String text) {
        }

        public static void onTextSubmit(ZPlatformInputActionBridge bridge, String recordId, String fieldName, String text) {
        }

        public static void onFocusChange(ZPlatformInputActionBridge bridge, String recordId, String fieldName, boolean hasFocus) {
        }

        public static void onCheckedChange(ZPlatformInputActionBridge bridge, String recordId, String fieldName, boolean isChecked) {
        }

        public static void onPageSelected(ZPlatformInputActionBridge bridge, String recordId, String fieldName, int position) {
        }

        public static void onWebContentLoaded(ZPlatformInputActionBridge bridge, String recordId, String fieldName) {
        }

        /**
         * Each bind helper returns whatever list ZPlatformBaseDataBridge.DefaultImpls returns for
         * the same bridge and arguments.
         */
        public static ArrayList<ZPlatformViewData> bindItems(ZPlatformInputActionBridge bridge, ZPlatformContentPatternData data, ArrayList<ZPlatformViewData> items) {
            return ZPlatformBaseDataBridge.DefaultImpls.bindItems(bridge, data, items);
        }

        public static ArrayList<ZPlatformViewData> bindSearch(ZPlatformInputActionBridge bridge, ArrayList<ZPlatformViewData> items) {
            return ZPlatformBaseDataBridge.DefaultImpls.bindSearch(bridge, items);
        }

        public static ArrayList<ZPlatformViewData> bindTopNavigation(ZPlatformInputActionBridge bridge, ArrayList<ZPlatformViewData> items) {
            return ZPlatformBaseDataBridge.DefaultImpls.bindTopNavigation(bridge, items);
        }

        public static ArrayList<ZPlatformViewData> bindBottomNavigation(ZPlatformInputActionBridge bridge, ArrayList<ZPlatformViewData> items) {
            return ZPlatformBaseDataBridge.DefaultImpls.bindBottomNavigation(bridge, items);
        }

        public static ArrayList<ZPlatformViewData> bindDataError(ZPlatformInputActionBridge bridge, ZPlatformUIProtoConstants.ZPUIStateType uiStateType, ArrayList<ZPlatformViewData> items) {
            return ZPlatformBaseDataBridge.DefaultImpls.bindDataError(bridge, uiStateType, items);
        }

        /**
         * Lifecycle calls are forwarded the same way, so this bridge adds no behaviour of its own
         * to them.
         */
        public static void resumeFromBackStack(ZPlatformInputActionBridge bridge) {
            ZPlatformBaseDataBridge.DefaultImpls.resumeFromBackStack(bridge);
        }

        public static void onConfigurationChanged(ZPlatformInputActionBridge bridge, Configuration newConfig) {
            ZPlatformBaseDataBridge.DefaultImpls.onConfigurationChanged(bridge, newConfig);
        }

        public static void onSaveInstanceState(ZPlatformInputActionBridge bridge, Bundle outState) {
            ZPlatformBaseDataBridge.DefaultImpls.onSaveInstanceState(bridge, outState);
        }
    }
}
