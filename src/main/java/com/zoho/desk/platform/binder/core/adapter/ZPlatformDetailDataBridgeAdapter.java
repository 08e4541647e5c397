/*
 * Base class for detail-screen data bridges. Optional callbacks default to no-ops or null, while
 * header loading and initialize stay abstract, so every subclass supplies both. The defaults
 * ignore their arguments, so actions, results and permission lists that reach a subclass which
 * does not override them have no effect.
 */
package com.zoho.desk.platform.binder.core.adapter;

import android.os.Bundle;

import com.zoho.desk.platform.binder.core.ZPlatformBaseDataBridge;
import com.zoho.desk.platform.binder.core.ZPlatformDetailDataBridge;
import com.zoho.desk.platform.binder.core.data.ZPlatformPatternData;
import com.zoho.desk.platform.binder.core.data.ZPlatformPermissionResult;
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnDetailUIHandler;
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnNavigationHandler;
import com.zoho.desk.platform.binder.core.uiConstants.ZPlatformSegmentType;

import java.util.List;

import l.i.l.b;

public abstract class ZPlatformDetailDataBridgeAdapter implements ZPlatformDetailDataBridge {

    /**
     * Returns null unless a subclass overrides it.
     */
    @Override
    public b<Boolean, b<String, Bundle>> onBackPressed() {
        return null;
    }

    @Override
    public void doPerform(ZPlatformSegmentType segmentType, String actionKey, ZPlatformPatternData data) {

    }

    /**
     * Offers no data for any key list.
     */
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
     * Abstract: each subclass loads its header and reports it through OnSuccess or OnFail.
     */
    @Override
    public abstract void getZPlatformHeaderData(ZPlatformDetailDataBridge.OnSuccess success, ZPlatformBaseDataBridge.OnFail fail);

    @Override
    public abstract void initialize(Bundle initialParams, ZPlatformBaseDataBridge.OnSuccess success, ZPlatformBaseDataBridge.OnFail fail, ZPlatformOnDetailUIHandler handler, ZPlatformOnNavigationHandler navigationHandler);

}
