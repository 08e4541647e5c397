/*
 * Base class for editable-list data bridges. Optional callbacks do nothing or return null, while
 * list loading and initialize are abstract and must be implemented. Header loading and the
 * list-rendered hook are empty by default, so a subclass that has no header never calls back from
 * getZPlatformListHeaderData.
 */
package com.zoho.desk.platform.binder.core.adapter;

import android.os.Bundle;

import com.zoho.desk.platform.binder.core.ZPlatformBaseDataBridge;
import com.zoho.desk.platform.binder.core.ZPlatformEditListDataBridge;
import com.zoho.desk.platform.binder.core.data.ZPlatformPatternData;
import com.zoho.desk.platform.binder.core.data.ZPlatformPermissionResult;
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnEditListUIHandler;
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnNavigationHandler;
import com.zoho.desk.platform.binder.core.uiConstants.ZPlatformSegmentType;

import java.util.List;

import l.i.l.b;

public abstract class ZPlatformEditListDataBridgeAdapter implements ZPlatformEditListDataBridge {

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
     * Abstract: the subclass loads the editable list and answers through the edit-list OnSuccess
     * or OnFail.
     */
    @Override
    public abstract void getZPlatformEditListData(ZPlatformEditListDataBridge.OnSuccess success, ZPlatformEditListDataBridge.OnFail fail);


    /**
     * Neither callback runs by default; override this to supply a header.
     */
    @Override
    public void getZPlatformListHeaderData(ZPlatformEditListDataBridge.OnHeaderSuccess onSuccess, ZPlatformBaseDataBridge.OnFail onFail) {

    }

    @Override
    public abstract void initialize(Bundle initialParams, ZPlatformBaseDataBridge.OnSuccess success, ZPlatformBaseDataBridge.OnFail fail, ZPlatformOnEditListUIHandler handler, ZPlatformOnNavigationHandler navigationHandler);


    /**
     * Empty by default.
     */
    @Override
    public void onListRendered() {

    }

}
