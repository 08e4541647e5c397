/*
 * Contract for a reply-screen data bridge that joins the base, initialise and action bridges with
 * its own initialize and data-fetch methods. initialize receives the starting params, result
 * callbacks, a reply UI handler and a navigation handler. getZPlatformData reports through the
 * nested OnSuccess or the shared OnFail.
 */
package com.zoho.desk.platform.binder.core;

import android.os.Bundle;

import com.zoho.desk.platform.binder.core.action.ZPlatformActionBridge;
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData;
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnNavigationHandler;
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnReplyUIHandler;

public interface ZPlatformReplyDataBridge extends ZPlatformBaseDataBridge, ZPlatformInitialiseDataBridge, ZPlatformActionBridge {

    void getZPlatformData(ZPlatformReplyDataBridge.OnSuccess success, ZPlatformBaseDataBridge.OnFail fail);

    void initialize(Bundle initialParams, ZPlatformBaseDataBridge.OnSuccess success, ZPlatformBaseDataBridge.OnFail fail, ZPlatformOnReplyUIHandler handler, ZPlatformOnNavigationHandler navigationHandler);

    /**
     * Single-method callback, so a lambda can receive the loaded ZPlatformContentPatternData.
     */
    @FunctionalInterface
    public interface OnSuccess {

        void invoke(ZPlatformContentPatternData data);

    }

}
