/*
 * Gives default, pass-through behavior for the hooks a screen's data bridge receives. These hooks
 * bind view data for items, navigation bars, search and error states, and handle configuration
 * changes, saved state and returning from the back stack. Each default method forwards to a static
 * helper in DefaultImpls, which either returns the given list unchanged or does nothing. An
 * implementer overrides only the hooks it needs and can still call the defaults explicitly through
 * DefaultImpls.
 */
package com.zoho.desk.platform.binder.core;

import android.content.res.Configuration;
import android.os.Bundle;

import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData;
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData;
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants;

import java.util.ArrayList;

public interface ZPlatformBaseDataBridge {

    /**
     * Returns what the helper returns, which is the same list instance that was passed in, not a
     * copy.
     */
    default ArrayList<ZPlatformViewData> bindBottomNavigation(
            ArrayList<ZPlatformViewData> items) { return DefaultImpls.bindBottomNavigation(this, items); }

    default ArrayList<ZPlatformViewData> bindDataError(
            ZPlatformUIProtoConstants.ZPUIStateType uiStateType,
            ArrayList<ZPlatformViewData> items) { return DefaultImpls.bindDataError(this, uiStateType, items); }

    default ArrayList<ZPlatformViewData> bindItems(
            ZPlatformContentPatternData data,
            ArrayList<ZPlatformViewData> items) { return DefaultImpls.bindItems(this, data, items); }

    default ArrayList<ZPlatformViewData> bindSearch(
            ArrayList<ZPlatformViewData> items) { return DefaultImpls.bindSearch(this, items); }

    default ArrayList<ZPlatformViewData> bindTopNavigation(
            ArrayList<ZPlatformViewData> items) { return DefaultImpls.bindTopNavigation(this, items); }

    default void onConfigurationChanged(
            Configuration newConfig) { DefaultImpls.onConfigurationChanged(this, newConfig); }

    default void onSaveInstanceState(
            Bundle outState) { DefaultImpls.onSaveInstanceState(this, outState); }

    default void resumeFromBackStack() { DefaultImpls.resumeFromBackStack(this); }

    /**
     * Each helper takes the bridge instance as its first argument to keep one signature shape;
     * none of the helpers shown here read it.
     */
    final class DefaultImpls {
        public static ArrayList<ZPlatformViewData> bindBottomNavigation(
                ZPlatformBaseDataBridge instance,
                ArrayList<ZPlatformViewData> items) {
            // The bind helpers return the caller's list unchanged, so view data passes through
            // exactly as given.
            return items;
        }

        public static ArrayList<ZPlatformViewData> bindDataError(
                ZPlatformBaseDataBridge instance,
                ZPlatformUIProtoConstants.ZPUIStateType uiStateType,
                ArrayList<ZPlatformViewData> items) {
            return items;
        }

        public static ArrayList<ZPlatformViewData> bindItems(
                ZPlatformBaseDataBridge instance,
                ZPlatformContentPatternData data,
                ArrayList<ZPlatformViewData> items) {
            return items;
        }

        public static ArrayList<ZPlatformViewData> bindSearch(
                ZPlatformBaseDataBridge instance,
                ArrayList<ZPlatformViewData> items) {
            return items;
        }

        public static ArrayList<ZPlatformViewData> bindTopNavigation(
                ZPlatformBaseDataBridge instance,
                ArrayList<ZPlatformViewData> items) {
            return items;
        }

        /**
         * These three lifecycle helpers are empty, so an implementation with nothing to save or
         * restore need not override them.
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
