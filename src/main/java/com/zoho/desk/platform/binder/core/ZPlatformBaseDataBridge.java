package com.zoho.desk.platform.binder.core;

import android.content.res.Configuration;
import android.os.Bundle;

import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData;
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData;
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants;

import java.util.ArrayList;

/**
 * Callbacks for binding lists of view data and for lifecycle events.
 */
public interface ZPlatformBaseDataBridge {

    ArrayList<ZPlatformViewData> bindBottomNavigation(
            ArrayList<ZPlatformViewData> items);

    ArrayList<ZPlatformViewData> bindDataError(
            ZPlatformUIProtoConstants.ZPUIStateType uiStateType,
            ArrayList<ZPlatformViewData> items);

    ArrayList<ZPlatformViewData> bindItems(
            ZPlatformContentPatternData data,
            ArrayList<ZPlatformViewData> items);

    ArrayList<ZPlatformViewData> bindSearch(
            ArrayList<ZPlatformViewData> items);

    ArrayList<ZPlatformViewData> bindTopNavigation(
            ArrayList<ZPlatformViewData> items);

    void onConfigurationChanged(
            Configuration newConfig);

    void onSaveInstanceState(
            Bundle outState);

    void resumeFromBackStack();

    /**
     * Static fallbacks that take the implementing instance as an explicit first argument. An
     * implementer can call them from its own methods to get the default behaviour.
     */
    final class DefaultImpls {
        public static ArrayList<ZPlatformViewData> bindBottomNavigation(
                ZPlatformBaseDataBridge instance,
                ArrayList<ZPlatformViewData> items) {
            // Every bind default returns null, not the list it received, so callers must handle a
            // null result.
            return null;
        }

        public static ArrayList<ZPlatformViewData> bindDataError(
                ZPlatformBaseDataBridge instance,
                ZPlatformUIProtoConstants.ZPUIStateType uiStateType,
                ArrayList<ZPlatformViewData> items) {
            return null;
        }

        public static ArrayList<ZPlatformViewData> bindItems(
                ZPlatformBaseDataBridge instance,
                ZPlatformContentPatternData data,
                ArrayList<ZPlatformViewData> items) {
            return null;
        }

        public static ArrayList<ZPlatformViewData> bindSearch(
                ZPlatformBaseDataBridge instance,
                ArrayList<ZPlatformViewData> items) {
            return null;
        }

        public static ArrayList<ZPlatformViewData> bindTopNavigation(
                ZPlatformBaseDataBridge instance,
                ArrayList<ZPlatformViewData> items) {
            return null;
        }

        /**
         * The lifecycle defaults do nothing. Saved state is not written and configuration changes
         * are ignored.
         */
        public static void onConfigurationChanged(
                ZPlatformBaseDataBridge instance,
                Configuration newConfig) {
        }

        public static void onSaveInstanceState(
                ZPlatformBaseDataBridge instance,
                Bundle outState) {
        }

        public static void resumeFromBackStack(
                ZPlatformBaseDataBridge instance) {
        }
    }
}
