/*
 * Defines how a screen hands data out and reacts to actions and returned results, layered on
 * ZPlatformBaseDataBridge. Its three own methods are all defaults that call into DefaultImpls.
 * There, doPerform and onResultData do nothing and passData yields an empty Bundle. The remaining
 * DefaultImpls helpers carry the base bind and lifecycle calls through unchanged, typed to this
 * bridge.
 */
package com.zoho.desk.platform.binder.core.action;

import android.content.res.Configuration;
import android.os.Bundle;

import com.zoho.desk.platform.binder.core.ZPlatformBaseDataBridge;
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData;
import com.zoho.desk.platform.binder.core.data.ZPlatformPatternData;
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData;
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants;

import java.util.ArrayList;

public interface ZPlatformActionBridge extends ZPlatformBaseDataBridge {

    //This method is used to pass the data
    default Bundle passData() { return DefaultImpls.passData(this); }

    //This method is used to do the action of the given action key
    default void doPerform(String actionKey, ZPlatformPatternData data) { DefaultImpls.doPerform(this, actionKey, data); }

    //This method is used to get result data for the given request key
    default void onResultData(String requestKey, Bundle data) { DefaultImpls.onResultData(this, requestKey, data); }

    // Default implementations of the bridge methods
    final class DefaultImpls {

        /**
         * Every actionKey and its data are ignored, so an action gets real handling only when the
         * implementor overrides doPerform.
         */
        public static void doPerform(ZPlatformActionBridge bridge, String actionKey, ZPlatformPatternData data) {
        }

        /**
         * By default no data is passed: an empty Bundle.
         */
        public static Bundle passData(ZPlatformActionBridge bridge) {
            // A fresh Bundle is created on each call, so extras a caller adds to one result never
            // appear in the next call's result.
            return new Bundle();
        }

        /**
         * These helpers add nothing. Each forwards the bridge and its list to
         * ZPlatformBaseDataBridge.DefaultImpls and returns whatever list that call gives back.
         */
        public static ArrayList<ZPlatformViewData> bindItems(ZPlatformActionBridge bridge, ZPlatformContentPatternData data, ArrayList<ZPlatformViewData> items) {
            return ZPlatformBaseDataBridge.DefaultImpls.bindItems(bridge, data, items);
        }

        public static ArrayList<ZPlatformViewData> bindSearch(ZPlatformActionBridge bridge, ArrayList<ZPlatformViewData> items) {
            return ZPlatformBaseDataBridge.DefaultImpls.bindSearch(bridge, items);
        }

        public static ArrayList<ZPlatformViewData> bindTopNavigation(ZPlatformActionBridge bridge, ArrayList<ZPlatformViewData> items) {
            return ZPlatformBaseDataBridge.DefaultImpls.bindTopNavigation(bridge, items);
        }

        public static ArrayList<ZPlatformViewData> bindBottomNavigation(ZPlatformActionBridge bridge, ArrayList<ZPlatformViewData> items) {
            return ZPlatformBaseDataBridge.DefaultImpls.bindBottomNavigation(bridge, items);
        }

        public static ArrayList<ZPlatformViewData> bindDataError(ZPlatformActionBridge bridge, ZPlatformUIProtoConstants.ZPUIStateType uiStateType, ArrayList<ZPlatformViewData> items) {
            return ZPlatformBaseDataBridge.DefaultImpls.bindDataError(bridge, uiStateType, items);
        }

        /**
         * The lifecycle hooks likewise forward unchanged, so any behaviour they have comes from
         * the base bridge.
         */
        public static void resumeFromBackStack(ZPlatformActionBridge bridge) {
            ZPlatformBaseDataBridge.DefaultImpls.resumeFromBackStack(bridge);
        }

        public static void onConfigurationChanged(ZPlatformActionBridge bridge, Configuration newConfig) {
            ZPlatformBaseDataBridge.DefaultImpls.onConfigurationChanged(bridge, newConfig);
        }

        public static void onSaveInstanceState(ZPlatformActionBridge bridge, Bundle outState) {
            ZPlatformBaseDataBridge.DefaultImpls.onSaveInstanceState(bridge, outState);
        }

        /**
         * Results for every requestKey are dropped unless onResultData is overridden.
         */
        public static void onResultData(ZPlatformActionBridge bridge, String requestKey, Bundle data) {
        }
    }
}
