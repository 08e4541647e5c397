/*
 * Base for bottom-sheet data binders. Subclasses supply list loading and list item binding.
 * initialize records the sheet's UI and navigation handlers, plus an optional request key from the
 * launch bundle. Nearly every other bridge callback is forwarded to the interface's DefaultImpls,
 * through which Kotlin exposes interface method bodies to Java, so subclasses override only what
 * they change. The common util singleton is captured at construction and kept in a settable field.
 */
package com.zoho.desk.asap.common.databinders;

import android.content.res.Configuration;
import android.os.Bundle;

import com.zoho.desk.asap.common.utils.DeskCommonUtil;
import com.zoho.desk.platform.binder.core.ZPlatformBottomSheetDataBridge;
import com.zoho.desk.platform.binder.core.ZPlatformDiffUtil;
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
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public abstract class BottomSheetDataBinder implements ZPlatformBottomSheetDataBridge {

    /**
     * Stays empty until initialize finds a non-null "reqKey" string in the bundle. It never
     * becomes null, because setReqKey rejects null.
     */
    public String reqKey = "";
    /**
     * Both handlers stay null until initialize runs, so any use before then has to check for null.
     */
    public ZPlatformOnBottomSheetUIHandler uiHandler;
    public ZPlatformOnNavigationHandler navHandler;

    /**
     * Implementations load items and report through onSuccess with the list or through onFail with
     * a UI state type; isLoadMore is passed through from the platform.
     */
    @Override
    public abstract void getZPlatformListData(Function1<? super ArrayList<ZPlatformContentPatternData>, Unit> onSuccess,
                                     Function1<? super ZPlatformUIProtoConstants.ZPUIStateType, Unit> onFail, boolean isLoadMore);

    /**
     * Neither onSuccess nor onFail is invoked here; signalling the outcome is left to overriding
     * code, which must call super to keep the handlers and reqKey.
     */
    @Override
    public void initialize(Bundle bundle, Function0<Unit> onSuccess, Function1<? super ZPlatformUIProtoConstants.ZPUIStateType, Unit> onFail,
                         ZPlatformOnBottomSheetUIHandler bottomSheetUIHandler, ZPlatformOnNavigationHandler navigationHandler) {
        // These checks throw before any field is assigned, so a null argument leaves the earlier
        // handlers in place.
        Intrinsics.checkNotNullParameter(onSuccess, "onSuccess");
        Intrinsics.checkNotNullParameter(onFail, "onFail");
        Intrinsics.checkNotNullParameter(bottomSheetUIHandler, "bottomSheetUIHandler");
        Intrinsics.checkNotNullParameter(navigationHandler, "navigationHandler");
        this.uiHandler = bottomSheetUIHandler;
        this.navHandler = navigationHandler;
        // A null bundle is accepted and keeps the current reqKey.
        if (bundle != null) {
            String reqKey = bundle.getString("reqKey");
            if (reqKey != null )  setReqKey(reqKey);
        }
    }

    /**
     * Navigation, error, item, search and section binding keep the interface defaults unless a
     * subclass overrides them.
     */
    @Override
    public ArrayList<ZPlatformViewData> bindBottomNavigation(ArrayList<ZPlatformViewData> list) {
        return ZPlatformBottomSheetDataBridge.DefaultImpls.bindBottomNavigation(this, list);
    }

    @Override
    public ArrayList<ZPlatformViewData> bindDataError(ZPlatformUIProtoConstants.ZPUIStateType type,
                                                      ArrayList<ZPlatformViewData> list) {
        return ZPlatformBottomSheetDataBridge.DefaultImpls.bindDataError(this, type, list);
    }

    @Override
    public ArrayList<ZPlatformViewData> bindItems(ZPlatformContentPatternData data, ArrayList<ZPlatformViewData> list) {
        return ZPlatformBottomSheetDataBridge.DefaultImpls.bindItems(this, data, list);
    }

    /**
     * Abstract, so every subclass maps one content item onto its view data list.
     */
    @Override
    public abstract ArrayList<ZPlatformViewData> bindListItem(ZPlatformContentPatternData data,
                                                              ArrayList<ZPlatformViewData> list);

    @Override
    public ArrayList<ZPlatformViewData> bindNestedListItem(ZPlatformContentPatternData data,
                                                           ArrayList<ZPlatformViewData> list) {
        return ZPlatformBottomSheetDataBridge.DefaultImpls.bindNestedListItem(this, data, list);
    }

    @Override
    public ArrayList<ZPlatformViewData> bindSearch(ArrayList<ZPlatformViewData> list) {
        return ZPlatformBottomSheetDataBridge.DefaultImpls.bindSearch(this, list);
    }

    @Override
    public ArrayList<ZPlatformViewData> bindSectionItem(ZPlatformContentPatternData data,
                                                        ArrayList<ZPlatformViewData> list) {
        return ZPlatformBottomSheetDataBridge.DefaultImpls.bindSectionItem(this, data, list);
    }

    @Override
    public ArrayList<ZPlatformViewData> bindTopNavigation(ArrayList<ZPlatformViewData> list) {
        return ZPlatformBottomSheetDataBridge.DefaultImpls.bindTopNavigation(this, list);
    }

    /**
     * Action keys go to the default handling unless a subclass overrides this to react to them.
     */
    @Override
    public void doPerform(String actionKey, ZPlatformPatternData data) {
        ZPlatformBottomSheetDataBridge.DefaultImpls.doPerform(this, actionKey, data);
    }

    /**
     * Image loading uses the default; the callback receives a GlideUrl and a String.
     */
    @Override
    public void downloadImage(String url, Function2<? super GlideUrl, ? super String, Unit> onDownloaded) {
        ZPlatformBottomSheetDataBridge.DefaultImpls.downloadImage(this, url, onDownloaded);
    }

    @Override
    public ZPlatformDiffUtil getDiffUtil() {
        return ZPlatformBottomSheetDataBridge.DefaultImpls.getDiffUtil(this);
    }

    /**
     * How close to the end of the list loading more starts is left at the default value.
     */
    @Override
    public int getLoadMoreOffset() {
        return ZPlatformBottomSheetDataBridge.DefaultImpls.getLoadMoreOffset(this);
    }

    @Override
    public ArrayList<ZPlatformContentPatternData> getZPlatformSuggestionData(CharSequence query) {
        return ZPlatformBottomSheetDataBridge.DefaultImpls.getZPlatformSuggestionData(this, query);
    }

    @Override
    public ArrayList<ZPlatformPageContentPatternData> getZPlatformViewPagerData(String recordId, String fieldName) {
        return ZPlatformBottomSheetDataBridge.DefaultImpls.getZPlatformViewPagerData(this, recordId, fieldName);
    }

    @Override
    public boolean isItemCacheNeeded() {
        return ZPlatformBottomSheetDataBridge.DefaultImpls.isItemCacheNeeded(this);
    }

    /**
     * Back handling uses the default. The result pairs a Boolean with a key and a Bundle.
     */
    @Override
    public Pair<Boolean, Pair<String, Bundle>> onBackPressed() {
        return ZPlatformBottomSheetDataBridge.DefaultImpls.onBackPressed(this);
    }

    @Override
    public void onCheckPermissionsResult(List<ZPlatformPermissionResult> list) {
        ZPlatformBottomSheetDataBridge.DefaultImpls.onCheckPermissionsResult(this, list);
    }

    @Override
    public void onCheckedChange(String recordId, String fieldName, boolean isChecked) {
        ZPlatformBottomSheetDataBridge.DefaultImpls.onCheckedChange(this, recordId, fieldName, isChecked);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        ZPlatformBottomSheetDataBridge.DefaultImpls.onConfigurationChanged(this, configuration);
    }

    @Override
    public void onExpanded() {
        ZPlatformBottomSheetDataBridge.DefaultImpls.onExpanded(this);
    }

    @Override
    public void onFocusChange(String recordId, String fieldName, boolean hasFocus) {
        ZPlatformBottomSheetDataBridge.DefaultImpls.onFocusChange(this, recordId, fieldName, hasFocus);
    }

    @Override
    public void onPageSelected(String recordId, String fieldName, int position) {
        ZPlatformBottomSheetDataBridge.DefaultImpls.onPageSelected(this, recordId, fieldName, position);
    }

    @Override
    public void onRequestPermissionsResult(List<ZPlatformPermissionResult> list) {
        ZPlatformBottomSheetDataBridge.DefaultImpls.onRequestPermissionsResult(this, list);
    }

    /**
     * Results for a request key go to the default handling unless overridden.
     */
    @Override
    public void onResultData(String requestKey, Bundle bundle) {
        ZPlatformBottomSheetDataBridge.DefaultImpls.onResultData(this, requestKey, bundle);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        ZPlatformBottomSheetDataBridge.DefaultImpls.onSaveInstanceState(this, bundle);
    }

    @Override
    public void onStateChanged(int state) {
        ZPlatformBottomSheetDataBridge.DefaultImpls.onStateChanged(this, state);
    }

    @Override
    public void onTextChange(String recordId, String fieldName, String text) {
        ZPlatformBottomSheetDataBridge.DefaultImpls.onTextChange(this, recordId, fieldName, text);
    }

    @Override
    public void onTextSubmit(String recordId, String fieldName, String text) {
        ZPlatformBottomSheetDataBridge.DefaultImpls.onTextSubmit(this, recordId, fieldName, text);
    }

    @Override
    public void onWebContentLoaded(String recordId, String fieldName) {
        ZPlatformBottomSheetDataBridge.DefaultImpls.onWebContentLoaded(this, recordId, fieldName);
    }

    @Override
    public Bundle passData() {
        return ZPlatformBottomSheetDataBridge.DefaultImpls.passData(this);
    }

    /**
     * Returning from the back stack uses the default here; ScreenDetailsBinder's version of this
     * hook publishes resume results instead.
     */
    @Override
    public void resumeFromBackStack() {
        ZPlatformBottomSheetDataBridge.DefaultImpls.resumeFromBackStack(this);
    }

    /**
     * Taken from DeskCommonUtil.getInstance() in the constructor and replaceable through
     * setDeskCommonUtil.
     */
    public DeskCommonUtil deskCommonUtil;

    public BottomSheetDataBinder() {
        DeskCommonUtil instance = DeskCommonUtil.getInstance();
        // Throws at construction if getInstance returns null, so the field starts non-null.
        Intrinsics.checkNotNullExpressionValue(instance, "getInstance()");
        this.deskCommonUtil = instance;
    }

    public final DeskCommonUtil getDeskCommonUtil() {
        return this.deskCommonUtil;
    }

    /**
     * Rejects null through the parameter check, unlike the handler setters below, which accept
     * null.
     */
    public final void setDeskCommonUtil(DeskCommonUtil deskCommonUtil) {
        Intrinsics.checkNotNullParameter(deskCommonUtil, "<set-?>");
        this.deskCommonUtil = deskCommonUtil;
    }


    public final String getReqKey() {
        return this.reqKey;
    }

    /**
     * Has the same null check, so reqKey keeps its non-null rule.
     */
    public final void setReqKey(String key) {
        Intrinsics.checkNotNullParameter(key, "<set-?>");
        this.reqKey = key;
    }

    public final ZPlatformOnBottomSheetUIHandler getUiHandler() {
        return this.uiHandler;
    }

    /**
     * There is no null check, so passing null clears the handler.
     */
    public final void setUiHandler(ZPlatformOnBottomSheetUIHandler handler) {
        this.uiHandler = handler;
    }

    public final ZPlatformOnNavigationHandler getNavHandler() {
        return this.navHandler;
    }

    public final void setNavHandler(ZPlatformOnNavigationHandler navigationHandler) {
        this.navHandler = navigationHandler;
    }
}
