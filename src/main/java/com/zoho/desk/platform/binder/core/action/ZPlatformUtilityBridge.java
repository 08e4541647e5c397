package com.zoho.desk.platform.binder.core.action;

import android.content.res.Configuration;
import android.os.Bundle;

import com.zoho.desk.platform.binder.core.ZPlatformBaseDataBridge;
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData;
import com.zoho.desk.platform.binder.core.data.ZPlatformPageContentPatternData;
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData;
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants;

import com.bumptech.glide.load.model.GlideUrl;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import java.util.ArrayList;

/**
 * Optional helpers for item caching, image download, suggestions, view pager pages and nested list
 * binding, on top of the base data bridge.
 */
public interface ZPlatformUtilityBridge extends ZPlatformBaseDataBridge {

    //This method is used to say whether the item data needs to be cached
    default boolean isItemCacheNeeded() { return DefaultImpls.isItemCacheNeeded(this); }

    //This method is used to download the Image using Kotlin Lambda Function on particular photo url
    default void downloadImage(String photoUrl, Function2<? super GlideUrl, ? super String, Unit> onCompletion) { DefaultImpls.downloadImage(this, photoUrl, onCompletion); }

    //This method is used to provide to Suggestion Auto complete data
    default ArrayList<ZPlatformContentPatternData> getZPlatformSuggestionData(CharSequence text) { return DefaultImpls.getZPlatformSuggestionData(this, text); }

    //This method is used to provide to ViewPager data
    default ArrayList<ZPlatformPageContentPatternData> getZPlatformViewPagerData(String recordId, String fieldName) { return DefaultImpls.getZPlatformViewPagerData(this, recordId, fieldName); }

    // This method is used to bind nested list items
    default ArrayList<ZPlatformViewData> bindNestedListItem(ZPlatformContentPatternData data, ArrayList<ZPlatformViewData> items) { return DefaultImpls.bindNestedListItem(this, data, items); }

    // Default implementations of the bridge methods
    final class DefaultImpls {

        /**
         * Item caching is off unless an implementation overrides this.
         */
        public static boolean isItemCacheNeeded(ZPlatformUtilityBridge bridge) {
            return false;
        }

        /**
         * Without an override, completion runs at once on the calling thread with null in place of
         * the GlideUrl and the same photoUrl, so onCompletion must accept null as its first argument.
         */
        public static void downloadImage(ZPlatformUtilityBridge bridge, String photoUrl, Function2<? super GlideUrl, ? super String, Unit> onCompletion) {
            onCompletion.invoke(null, photoUrl);
        }

        /**
         * Suggestions and pager pages default to an empty list.
         */
        public static ArrayList<ZPlatformContentPatternData> getZPlatformSuggestionData(ZPlatformUtilityBridge bridge, CharSequence text) {
            return new ArrayList<>();
        }

        public static ArrayList<ZPlatformPageContentPatternData> getZPlatformViewPagerData(ZPlatformUtilityBridge bridge, String recordId, String fieldName) {
            return new ArrayList<>();
        }

        public static ArrayList<ZPlatformViewData> bindItems(ZPlatformUtilityBridge bridge, ZPlatformContentPatternData data, ArrayList<ZPlatformViewData> items) {
            return ZPlatformBaseDataBridge.DefaultImpls.bindItems(bridge, data, items);
        }

        /**
         * Nested list items default to the items given, unchanged.
         */
        public static ArrayList<ZPlatformViewData> bindNestedListItem(ZPlatformUtilityBridge bridge, ZPlatformContentPatternData data, ArrayList<ZPlatformViewData> items) {
            return items;
        }

        /**
         * The remaining defaults forward to the base bridge's defaults unchanged.
         */
        public static ArrayList<ZPlatformViewData> bindSearch(ZPlatformUtilityBridge bridge, ArrayList<ZPlatformViewData> items) {
            return ZPlatformBaseDataBridge.DefaultImpls.bindSearch(bridge, items);
        }

        public static ArrayList<ZPlatformViewData> bindTopNavigation(ZPlatformUtilityBridge bridge, ArrayList<ZPlatformViewData> items) {
            return ZPlatformBaseDataBridge.DefaultImpls.bindTopNavigation(bridge, items);
        }

        public static ArrayList<ZPlatformViewData> bindBottomNavigation(ZPlatformUtilityBridge bridge, ArrayList<ZPlatformViewData> items) {
            return ZPlatformBaseDataBridge.DefaultImpls.bindBottomNavigation(bridge, items);
        }

        public static ArrayList<ZPlatformViewData> bindDataError(ZPlatformUtilityBridge bridge, ZPlatformUIProtoConstants.ZPUIStateType uiStateType, ArrayList<ZPlatformViewData> items) {
            return ZPlatformBaseDataBridge.DefaultImpls.bindDataError(bridge, uiStateType, items);
        }

        public static void resumeFromBackStack(ZPlatformUtilityBridge bridge) {
            ZPlatformBaseDataBridge.DefaultImpls.resumeFromBackStack(bridge);
        }

        public static void onConfigurationChanged(ZPlatformUtilityBridge bridge, Configuration newConfig) {
            ZPlatformBaseDataBridge.DefaultImpls.onConfigurationChanged(bridge, newConfig);
        }

        public static void onSaveInstanceState(ZPlatformUtilityBridge bridge, Bundle outState) {
            ZPlatformBaseDataBridge.DefaultImpls.onSaveInstanceState(bridge, outState);
        }
    }
}
