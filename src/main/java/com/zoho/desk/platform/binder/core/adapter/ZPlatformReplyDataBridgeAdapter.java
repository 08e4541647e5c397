/*
 * Base class for reply-screen data bridges that implement ZPlatformReplyDataBridge. Back press and
 * passData return null, and the action, result and permission callbacks ignore their arguments.
 * getZPlatformData and initialize stay abstract, so each concrete reply bridge loads its own
 * content and sets itself up from the initial params and handlers.
 */
package com.zoho.desk.platform.binder.core.adapter;

import android.os.Bundle;

import com.zoho.desk.platform.binder.core.ZPlatformBaseDataBridge;
import com.zoho.desk.platform.binder.core.ZPlatformReplyDataBridge;
import com.zoho.desk.platform.binder.core.data.ZPlatformPatternData;
import com.zoho.desk.platform.binder.core.data.ZPlatformPermissionResult;
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnNavigationHandler;
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnReplyUIHandler;
import com.zoho.desk.platform.binder.core.uiConstants.ZPlatformSegmentType;

import java.util.List;

import l.i.l.b;

public abstract class ZPlatformReplyDataBridgeAdapter implements ZPlatformReplyDataBridge {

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
     * Implementations report the loaded content through the reply-specific OnSuccess, which takes
     * a ZPlatformContentPatternData, or through OnFail.
     */
    @Override
    public abstract void getZPlatformData(ZPlatformReplyDataBridge.OnSuccess success, ZPlatformBaseDataBridge.OnFail fail);


    @Override
    public abstract void initialize(Bundle initialParams, ZPlatformBaseDataBridge.OnSuccess success, ZPlatformBaseDataBridge.OnFail fail, ZPlatformOnReplyUIHandler handler, ZPlatformOnNavigationHandler navigationHandler);

}
