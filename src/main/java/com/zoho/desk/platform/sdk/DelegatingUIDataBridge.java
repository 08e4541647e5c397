/*
 * Wraps the UI data bridge from an app's bridge configuration and loads the app's UI definition
 * through it. Each supported response shape is parsed into a ZPApp and handed to a success
 * callback along with a text-copy flag. Loading tries four sources in a fixed order: a list of
 * protobuf streams, one stream, a list of JSON objects, then a single JSON object. It stops at the
 * first one the delegate reports as handled. Font and theme lookups forward to the delegate and
 * return null without one, while the binding, lifecycle and response-getter overrides here use the
 * interface's default implementations instead.
 */
package com.zoho.desk.platform.sdk;

import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;

import com.zoho.desk.platform.binder.core.ZPlatformUIDataBridge;
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData;
import com.zoho.desk.platform.binder.core.data.ZPlatformThemeColorPalette;
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData;
import com.zoho.desk.platform.proto.ZPlatformProtoUtil;
import com.zoho.desk.platform.proto.ZPlatformUIProto;
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants;
import com.zoho.desk.platform.sdk.data.BridgeConfig;
import com.zoho.desk.platform.sdk.data.DataComponents;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

public final class DelegatingUIDataBridge implements ZPlatformUIDataBridge {

    // Proxy for UIDataBridge
    public ZPlatformUIDataBridge delegate;

    public DelegatingUIDataBridge(DataComponents appData) {
        Intrinsics.checkNotNullParameter(appData, "appData");

        BridgeConfig bridgeConfig = appData.getBridgeConfig();
        delegate = bridgeConfig != null ? bridgeConfig.getUiDataBridge() : null;
    }

    /**
     * Calls success once when parsing produced an app, otherwise calls failure once. The text-copy
     * flag comes from the delegate directly, not from this class's enableTextCopyAction, and is
     * false when there is no delegate.
     */
    public final void applyAppResponse(
            ZPlatformUIProto.ZPApp zpApp,
            Function2<? super ZPlatformUIProto.ZPApp, ? super Boolean, Unit> success,
            Function0<Unit> failure
    ) {
        // Stays null only when zpApp is null, which is what selects the failure branch.
        Unit result = null;
        if (zpApp != null) {
            success.invoke(zpApp, delegate != null ? delegate.enableTextCopyAction() : false);
            result = Unit.INSTANCE;
        }
        if (result == null) {
            failure.invoke();
        }
    }

    // Tries stream array, stream, JSON array and finally single JSON responses in that order
    public final void loadUIResponse(
            Function2<? super ZPlatformUIProto.ZPApp, ? super Boolean, Unit> success,
            Function0<Unit> failure
    ) {
        // Each step's Boolean stays null unless the delegate exists and its getter returns true,
        // meaning it accepted the request. A false return or a missing delegate falls through to
        // the next format.
        Boolean isHandledStreamArray = null;
        ZPlatformUIDataBridge bridge = delegate;
        // The delegate also receives failure, so it can report its own load errors. Parsed results
        // go through applyAppResponse, so a null parse result still ends in failure.
        if (bridge != null && bridge.getUIResponseStreamArray(
                new Function1<List<? extends InputStream>, Unit>() {
                    @Override
                    public Unit invoke(List<? extends InputStream> inputStreamsList) {
                        Intrinsics.checkNotNullParameter(inputStreamsList, "it");
                        DelegatingUIDataBridge.this.applyAppResponse(ZPlatformProtoUtil.parseProtoBufInputStream(inputStreamsList), success, failure);
                        return Unit.INSTANCE;
                    }
                },
                failure
        )) {
            isHandledStreamArray = true;
        }

        if (isHandledStreamArray == null) {
            Boolean isHandledStream = null;
            ZPlatformUIDataBridge bridge2 = delegate;
            // Reached only when the stream-array request was not accepted. For example, a delegate
            // returning false here and true for the stream array never sees this call or the JSON
            // getters.
            if (bridge2 != null && bridge2.getUIResponseStream(
                    new Function1<InputStream, Unit>() {
                        @Override
                        public Unit invoke(InputStream inputStreams) {
                            Intrinsics.checkNotNullParameter(inputStreams, "it");
                            DelegatingUIDataBridge.this.applyAppResponse(ZPlatformProtoUtil.parseProtoBufInputStream(inputStreams), success, failure);
                            return Unit.INSTANCE;
                        }
                    },
                    failure
            )) {
                isHandledStream = true;
            }

            if (isHandledStream == null) {
                Boolean isHandledArray = null;
                ZPlatformUIDataBridge bridge3 = delegate;
                // Reached only when neither stream getter accepted the request.
                if (bridge3 != null && bridge3.getUIResponseArray(
                        new Function1<List<? extends JSONObject>, Unit>() {
                            @Override
                            public Unit invoke(List<? extends JSONObject> jsonObjectList) {
                                Intrinsics.checkNotNullParameter(jsonObjectList, "it");
                                DelegatingUIDataBridge.this.applyAppResponse(ZPlatformProtoUtil.parseProtoBufJson(jsonObjectList), success, failure);
                                return Unit.INSTANCE;
                            }
                        },
                        failure
                )) {
                    isHandledArray = true;
                }

                // This is the final fallback, and it goes through this class's own getUIResponse.
                // With no delegate at all, every check above was false, so the chain ends here
                // with failure running once.
                if (isHandledArray == null) {
                    getUIResponse(new Function1<JSONObject, Unit>() {
                        @Override
                        public Unit invoke(JSONObject uiJSON) {
                            Intrinsics.checkNotNullParameter(uiJSON, "it");
                            DelegatingUIDataBridge.this.applyAppResponse(ZPlatformProtoUtil.parseProtoBufJson(uiJSON), success, failure);
                            return Unit.INSTANCE;
                        }
                    }, failure);
                }
            }
        }
    }

    /**
     * Uses the interface's default implementation; the delegate's binding is not consulted here or
     * in the other bind methods below.
     */
    public ArrayList<ZPlatformViewData> bindBottomNavigation(
            ArrayList<ZPlatformViewData> views
    ) {
        return ZPlatformUIDataBridge.DefaultImpls.bindBottomNavigation(this, views);
    }

    public ArrayList<ZPlatformViewData> bindDataError(
            ZPlatformUIProtoConstants.ZPUIStateType stateType,
            ArrayList<ZPlatformViewData> views
    ) {
        return ZPlatformUIDataBridge.DefaultImpls.bindDataError(this, stateType, views);
    }

    public ArrayList<ZPlatformViewData> bindItems(
            ZPlatformContentPatternData patternData,
            ArrayList<ZPlatformViewData> views
    ) {
        return ZPlatformUIDataBridge.DefaultImpls.bindItems(this, patternData, views);
    }

    public ArrayList<ZPlatformViewData> bindSearch(
            ArrayList<ZPlatformViewData> views
    ) {
        return ZPlatformUIDataBridge.DefaultImpls.bindSearch(this, views);
    }

    public ArrayList<ZPlatformViewData> bindTopNavigation(
            ArrayList<ZPlatformViewData> views
    ) {
        return ZPlatformUIDataBridge.DefaultImpls.bindTopNavigation(this, views);
    }

    /**
     * Returns the interface default. applyAppResponse reads the flag from the delegate itself
     * rather than from this method.
     */
    public boolean enableTextCopyAction() {
        return ZPlatformUIDataBridge.DefaultImpls.enableTextCopyAction(this);
    }

    public Typeface getFont(ZPlatformUIProtoConstants.ZPFontWeightType fontWeight) {

        Intrinsics.checkNotNullParameter(fontWeight, "fontWeight");
        // Delegation
        ZPlatformUIDataBridge bridge = delegate;
        return bridge != null ? bridge.getFont(fontWeight) : null;
    }

    public ZPlatformThemeColorPalette getThemeColorPalette(boolean isDarkMode) {
        // Delegation
        ZPlatformUIDataBridge bridge = delegate;
        return bridge != null ? bridge.getThemeColorPalette(isDarkMode) : null;
    }

    /**
     * Once forwarded, the delegate decides when onSuccess or onFail runs. Without a delegate,
     * onFail runs immediately.
     */
    public void getUIResponse(
            Function1<? super JSONObject, Unit> onSuccess,
            Function0<Unit> onFail
    ) {
        Intrinsics.checkNotNullParameter(onSuccess, "onSuccess");
        Intrinsics.checkNotNullParameter(onFail, "onFail");
        Unit isHandled = null;
        ZPlatformUIDataBridge bridge = delegate;
        if (bridge != null) {
            bridge.getUIResponse(onSuccess, onFail);
            isHandled = Unit.INSTANCE;
        }

        if (isHandled == null) {
            onFail.invoke();
        }
    }

    /**
     * Like the members that follow, this overload goes to the interface default and ignores the
     * delegate.
     */
    public void getUIResponse(String appId, Function1<? super JSONObject, Unit> onSuccess, Function0<Unit> onError) {
        ZPlatformUIDataBridge.DefaultImpls.getUIResponse(this, appId, onSuccess, onError);
    }

    /**
     * This and the two stream getters answer with the interface default. That is why
     * loadUIResponse calls them on the delegate rather than on this class.
     */
    public boolean getUIResponseArray(Function1<? super List<? extends JSONObject>, Unit> onSuccess, Function0<Unit> onError) {
        return ZPlatformUIDataBridge.DefaultImpls.getUIResponseArray(this, onSuccess, onError);
    }

    public boolean getUIResponseStream(Function1<? super InputStream, Unit> onSuccess, Function0<Unit> onError) {
        return ZPlatformUIDataBridge.DefaultImpls.getUIResponseStream(this, onSuccess, onError);
    }

    public boolean getUIResponseStreamArray(Function1<? super List<? extends InputStream>, Unit> onSuccess, Function0<Unit> onError) {
        return ZPlatformUIDataBridge.DefaultImpls.getUIResponseStreamArray(this, onSuccess, onError);
    }

    public void onConfigurationChanged(
            Configuration newConfig
    ) {
        ZPlatformUIDataBridge.DefaultImpls.onConfigurationChanged(this, newConfig);
    }

    public void onSaveInstanceState(Bundle outState) {
        ZPlatformUIDataBridge.DefaultImpls.onSaveInstanceState(this, outState);
    }

    public void resumeFromBackStack() {
        ZPlatformUIDataBridge.DefaultImpls.resumeFromBackStack(this);
    }
}
