/*
 * Base class for list-screen data bridges with default answers for the optional methods. These
 * defaults are no item caching, a load-more offset of -1, no header, null results from back press
 * and passData, and no-op action, result and permission callbacks. Subclasses implement
 * getZPlatformListData, which takes a list id and a loader flag, and initialize.
 */
package com.zoho.desk.platform.binder.core.adapter;

import android.os.Bundle;

import com.zoho.desk.platform.binder.core.ZPlatformBaseDataBridge;
import com.zoho.desk.platform.binder.core.ZPlatformListDataBridge;
import com.zoho.desk.platform.binder.core.data.ZPlatformPatternData;
import com.zoho.desk.platform.binder.core.data.ZPlatformPermissionResult;
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnListUIHandler;
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnNavigationHandler;
import com.zoho.desk.platform.binder.core.uiConstants.ZPlatformSegmentType;

import java.util.List;

import l.i.l.b;

public abstract class ZPlatformListDataBridgeAdapter implements ZPlatformListDataBridge{

    @Override
    public b<Boolean, b<String, Bundle>> onBackPressed() {
        return null;
    }

    @Override
    public void doPerform(ZPlatformSegmentType segmentType, String actionKey, ZPlatformPatternData data) {

    }

    @Override
    public Bundle passData(List<String> keys) {
        return null;
    }

    @Override
    public void onResultData(Bundle resultData) {

    }

    @Override
    public void onRequestPermissionsResult(List<ZPlatformPermissionResult> permissionResults) {

    }

    @Override
    public void onCheckPermissionsResult(List<ZPlatformPermissionResult> permissionResults) {

    }

    /**
     * Neither header callback is invoked by default.
     */
    @Override
    public void getZPlatformListHeaderData(ZPlatformListDataBridge.OnHeaderSuccess onHeaderSuccess, ZPlatformBaseDataBridge.OnFail onFail) {

    }

    /**
     * False by default; override to return true when item caching is wanted.
     */
    @Override
    public boolean isItemCacheNeeded() {
        return false;
    }

    @Override
    public int getLoadMoreOffset() {
        // Returns -1 unless a subclass overrides it.
        return -1;
    }

    /**
     * showLoader is a boxed Boolean, so implementations can receive null as well as true or false.
     */
    @Override
    public abstract void getZPlatformListData(ZPlatformListDataBridge.OnListSuccess onListSuccess, ZPlatformListDataBridge.OnFail onFail, String listId, Boolean showLoader);

    @Override
    public abstract void initialize(Bundle initialParams, ZPlatformBaseDataBridge.OnSuccess success, ZPlatformBaseDataBridge.OnFail fail, ZPlatformOnListUIHandler handler, ZPlatformOnNavigationHandler navigationHandler);

    @Override
    public void onListRendered() {

    }


}
