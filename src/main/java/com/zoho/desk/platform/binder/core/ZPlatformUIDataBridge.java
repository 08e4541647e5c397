/*
 * Declares how the UI layer gets screen layout JSON and theming from its host, on top of the
 * shared ZPlatformBaseDataBridge. Only the lambda-based getUIResponse(onSuccess, onFail) must be
 * implemented. Every other method declared here is a default that passes this bridge to a static
 * twin in DefaultImpls. Those twins either return a fixed fallback (false, null or nothing) or
 * forward the bind and lifecycle calls unchanged to ZPlatformBaseDataBridge.DefaultImpls, so an
 * implementor overrides only the variants it actually serves.
 */
package com.zoho.desk.platform.binder.core;

import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;

import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData;
import com.zoho.desk.platform.binder.core.data.ZPlatformThemeColorPalette;
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData;
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public interface ZPlatformUIDataBridge extends ZPlatformBaseDataBridge {

    //This method used to get the UI json using Kotlin lambda function
    void getUIResponse(Function1<? super JSONObject, Unit> onSuccess, Function0<Unit> onFail);

    // This method used to get the UI json of the given screen using Kotlin lambda function
    default void getUIResponse(String screenUId, Function1<? super JSONObject, Unit> onSuccess, Function0<Unit> onFail) { DefaultImpls.getUIResponse(this, screenUId, onSuccess, onFail); }

    //This method used to get input stream using Kotlin lambda function
    default boolean getUIResponseStream(Function1<? super InputStream, Unit> onSuccess, Function0<Unit> onFail) { return DefaultImpls.getUIResponseStream(this, onSuccess, onFail); }

    //This method used to get json array using Kotlin lambda function
    default boolean getUIResponseArray(Function1<? super List<? extends JSONObject>, Unit> onSuccess, Function0<Unit> onFail) { return DefaultImpls.getUIResponseArray(this, onSuccess, onFail); }

    //This method used to get input stream array using Kotlin lambda function
    default boolean getUIResponseStreamArray(Function1<? super List<? extends InputStream>, Unit> onSuccess, Function0<Unit> onFail) { return DefaultImpls.getUIResponseStreamArray(this, onSuccess, onFail); }

    // This method used to enable the Text Copy Action
    default boolean enableTextCopyAction() { return DefaultImpls.enableTextCopyAction(this); }

    // This method used to get the Theme color palette
    default ZPlatformThemeColorPalette getThemeColorPalette(boolean isDarkMode) { return DefaultImpls.getThemeColorPalette(this, isDarkMode); }

    // This method used to get the font for the given weight
    default Typeface getFont(ZPlatformUIProtoConstants.ZPFontWeightType fontWeight) { return DefaultImpls.getFont(this, fontWeight); }

    // Default implementations of the bridge methods
    final class DefaultImpls {

        /**
         * The bind helpers add no logic of their own. Each passes the same bridge and arguments to
         * ZPlatformBaseDataBridge.DefaultImpls and returns its list, so a change in the base
         * behaviour shows up here as well.
         */
        public static ArrayList<ZPlatformViewData> bindItems(ZPlatformUIDataBridge bridge, ZPlatformContentPatternData data, ArrayList<ZPlatformViewData> items) {
            return ZPlatformBaseDataBridge.DefaultImpls.bindItems(bridge, data, items);
        }

        public static ArrayList<ZPlatformViewData> bindSearch(ZPlatformUIDataBridge bridge, ArrayList<ZPlatformViewData> items) {
            return ZPlatformBaseDataBridge.DefaultImpls.bindSearch(bridge, items);
        }

        public static ArrayList<ZPlatformViewData> bindTopNavigation(ZPlatformUIDataBridge bridge, ArrayList<ZPlatformViewData> items) {
            return ZPlatformBaseDataBridge.DefaultImpls.bindTopNavigation(bridge, items);
        }

        public static ArrayList<ZPlatformViewData> bindBottomNavigation(ZPlatformUIDataBridge bridge, ArrayList<ZPlatformViewData> items) {
            return ZPlatformBaseDataBridge.DefaultImpls.bindBottomNavigation(bridge, items);
        }

        public static ArrayList<ZPlatformViewData> bindDataError(ZPlatformUIDataBridge bridge, ZPlatformUIProtoConstants.ZPUIStateType uiStateType, ArrayList<ZPlatformViewData> items) {
            return ZPlatformBaseDataBridge.DefaultImpls.bindDataError(bridge, uiStateType, items);
        }

        /**
         * Text copy stays off unless an implementor overrides enableTextCopyAction to return true.
         */
        public static boolean enableTextCopyAction(ZPlatformUIDataBridge bridge) {
            return false;
        }

        /**
         * The lifecycle helpers forward in the same way, so configuration changes, state saving
         * and back-stack resumes behave exactly as the base bridge defines.
         */
        public static void onConfigurationChanged(ZPlatformUIDataBridge bridge, Configuration newConfig) {
            ZPlatformBaseDataBridge.DefaultImpls.onConfigurationChanged(bridge, newConfig);
        }

        public static void onSaveInstanceState(ZPlatformUIDataBridge bridge, Bundle outState) {
            ZPlatformBaseDataBridge.DefaultImpls.onSaveInstanceState(bridge, outState);
        }

        public static void resumeFromBackStack(ZPlatformUIDataBridge bridge) {
            ZPlatformBaseDataBridge.DefaultImpls.resumeFromBackStack(bridge);
        }

        /**
         * No palette is supplied by default, so callers receive null for either value of
         * isDarkMode and have to handle a missing palette themselves.
         */
        public static ZPlatformThemeColorPalette getThemeColorPalette(ZPlatformUIDataBridge bridge, boolean isDarkMode) {
            return null;
        }

        /**
         * Returns null for every weight, so a caller needs its own fallback typeface.
         */
        public static Typeface getFont(ZPlatformUIDataBridge bridge, ZPlatformUIProtoConstants.ZPFontWeightType fontWeight) {
            return null;
        }

        /**
         * Ignores screenUId and invokes neither onSuccess nor onFail. A caller that waits on one
         * of the callbacks to continue gets no signal unless this method is overridden.
         */
        public static void getUIResponse(ZPlatformUIDataBridge bridge, String screenUId, Function1<? super JSONObject, Unit> onSuccess, Function0<Unit> onFail) {
        }

        /**
         * The stream, array and stream-array variants all return false without calling either
         * callback. An implementor that serves one of these formats overrides that variant and
         * returns its own result.
         */
        public static boolean getUIResponseStream(ZPlatformUIDataBridge bridge, Function1<? super InputStream, Unit> onSuccess, Function0<Unit> onFail) {
            return false;
        }

        public static boolean getUIResponseArray(ZPlatformUIDataBridge bridge, Function1<? super List<? extends JSONObject>, Unit> onSuccess, Function0<Unit> onFail) {
            return false;
        }

        public static boolean getUIResponseStreamArray(ZPlatformUIDataBridge bridge, Function1<? super List<? extends InputStream>, Unit> onSuccess, Function0<Unit> onFail) {
            return false;
        }
    }
}
