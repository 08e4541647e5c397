/*
 * Input action bridge for chip group items. It relays text, focus, submit, web content, page and
 * checked events to the owning adapter's list data bridge with the same record id, field name and
 * value. The lifecycle hooks and the navigation, search, item and error binders are left to the
 * interface's default implementations. bindItem creates a fresh bridge on each bind and installs
 * it in the per-item listener.
 */
package com.zoho.desk.platform.sdk.ui.classic.listview.adapter;

import android.content.res.Configuration;
import android.os.Bundle;

import com.zoho.desk.platform.binder.core.action.ZPlatformInputActionBridge;
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData;
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData;
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class ListInputActionBridge implements ZPlatformInputActionBridge {

    /**
     * Only its listDataBridge is used, so events go to whichever bridge the adapter holds.
     */
    public final ChipGroupListAdapter parent;

    public ListInputActionBridge(ChipGroupListAdapter chipGroupListAdapter) {
        parent = chipGroupListAdapter;
    }

    @Override
    public void onTextChange(String recordId, String fieldName, String text) {
        // recordId and fieldName must be non-null. text is passed on unchecked, so a null text
        // reaches the list data bridge as null.
        Intrinsics.checkNotNullParameter(recordId, "recordId");
        Intrinsics.checkNotNullParameter(fieldName, "fieldName");
        parent.listDataBridge.onTextChange(recordId, fieldName, text);
    }

    @Override
    public void onFocusChange(String recordId, String fieldName, boolean focus) {
        Intrinsics.checkNotNullParameter(recordId, "recordId");
        Intrinsics.checkNotNullParameter(fieldName, "fieldName");
        // Both gaining and losing focus are relayed, with the direction carried in the boolean.
        parent.listDataBridge.onFocusChange(recordId, fieldName, focus);
    }

    @Override
    public void onTextSubmit(String recordId, String fieldName, String text) {
        Intrinsics.checkNotNullParameter(recordId, "recordId");
        Intrinsics.checkNotNullParameter(fieldName, "fieldName");
        parent.listDataBridge.onTextSubmit(recordId, fieldName, text);
    }

    @Override
    public void onWebContentLoaded(String recordId, String fieldName) {
        // Carries no value, only the record and field that finished loading.
        Intrinsics.checkNotNullParameter(recordId, "recordId");
        Intrinsics.checkNotNullParameter(fieldName, "fieldName");
        parent.listDataBridge.onWebContentLoaded(recordId, fieldName);
    }

    @Override
    public void onPageSelected(String recordId, String fieldName, int position) {
        // position is forwarded as given, with no range check here.
        Intrinsics.checkNotNullParameter(recordId, "recordId");
        Intrinsics.checkNotNullParameter(fieldName, "fieldName");
        parent.listDataBridge.onPageSelected(recordId, fieldName, position);
    }

    @Override
    public void onCheckedChange(String recordId, String fieldName, boolean checked) {
        Intrinsics.checkNotNullParameter(recordId, "recordId");
        Intrinsics.checkNotNullParameter(fieldName, "fieldName");
        parent.listDataBridge.onCheckedChange(recordId, fieldName, checked);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The lifecycle and bind calls from here on are not relayed to the list data bridge; each
        // runs the interface default for this bridge.
        ZPlatformInputActionBridge.DefaultImpls.onConfigurationChanged(this, newConfig);
    }

    @Override
    public void resumeFromBackStack() {
        ZPlatformInputActionBridge.DefaultImpls.resumeFromBackStack(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        ZPlatformInputActionBridge.DefaultImpls.onSaveInstanceState(this, outState);
    }

    @Override
    public ArrayList<ZPlatformViewData> bindTopNavigation(ArrayList<ZPlatformViewData> viewData) {
        return ZPlatformInputActionBridge.DefaultImpls.bindTopNavigation(this, viewData);
    }

    @Override
    public ArrayList<ZPlatformViewData> bindSearch(ArrayList<ZPlatformViewData> viewData) {
        return ZPlatformInputActionBridge.DefaultImpls.bindSearch(this, viewData);
    }

    @Override
    public ArrayList<ZPlatformViewData> bindBottomNavigation(ArrayList<ZPlatformViewData> viewData) {
        return ZPlatformInputActionBridge.DefaultImpls.bindBottomNavigation(this, viewData);
    }

    @Override
    public ArrayList<ZPlatformViewData> bindItems(ZPlatformContentPatternData data, ArrayList<ZPlatformViewData> viewData) {
        // Item binding is not relayed here; ChildItemsLookup binds item view data through the list
        // data bridge directly.
        return ZPlatformInputActionBridge.DefaultImpls.bindItems(this, data, viewData);
    }

    @Override
    public ArrayList<ZPlatformViewData> bindDataError(ZPlatformUIProtoConstants.ZPUIStateType uiStateType,
                                                      ArrayList<ZPlatformViewData> viewData) {
        return ZPlatformInputActionBridge.DefaultImpls.bindDataError(this, uiStateType, viewData);
    }
}
