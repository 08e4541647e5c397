/*
 * Base class for bottom-sheet data bridges that gives null or no-op defaults to the optional
 * callbacks. A subclass only has to implement initialize and override what it uses. Back presses,
 * actions, data passing, results and permission callbacks do nothing here, and
 * getZPlatformListData calls neither callback.
 */
package com.zoho.desk.platform.binder.core.adapter;

import android.os.Bundle;

import com.zoho.desk.platform.binder.core.ZPlatformBaseDataBridge;
import com.zoho.desk.platform.binder.core.ZPlatformBottomSheetDataBridge;
import com.zoho.desk.platform.binder.core.data.ZPlatformPatternData;
import com.zoho.desk.platform.binder.core.data.ZPlatformPermissionResult;
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnBottomSheetUIHandler;
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnNavigationHandler;
import com.zoho.desk.platform.binder.core.uiConstants.ZPlatformSegmentType;

import java.util.List;

import l.i.l.b;

public abstract class ZPlatformBottomSheetDataBridgeAdapter implements ZPlatformBottomSheetDataBridge {

    /**
     * Returns null by default; a subclass that needs its own back handling overrides this.
     */
    @Override
    public b<Boolean, b<String, Bundle>> onBackPressed() {
        return null;
    }

    @Override
    public void doPerform(ZPlatformSegmentType segmentType, String actionKey, ZPlatformPatternData data) {

    }

    /**
     * Offers no data for any requested keys, and the keys list is ignored.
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
     * Neither success nor fail is invoked here, so a subclass that supplies list data overrides
     * this to call one of them.
     */
    @Override
    public void getZPlatformListData(ZPlatformBottomSheetDataBridge.OnSuccess success, ZPlatformBottomSheetDataBridge.OnFail fail) {

    }

    /**
     * Redeclared abstract, so each subclass must set itself up from the initial params and
     * handlers.
     */
    @Override
    public abstract void initialize(Bundle initialParams, ZPlatformBaseDataBridge.OnSuccess success, ZPlatformBaseDataBridge.OnFail fail, ZPlatformOnBottomSheetUIHandler handler, ZPlatformOnNavigationHandler navigationHandler);


}
