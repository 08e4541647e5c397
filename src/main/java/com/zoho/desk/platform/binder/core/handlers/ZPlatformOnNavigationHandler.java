/*
 * Declares navigation callbacks: passing Bundle results under string keys to the current screen or
 * its parent, subscribing for results by key, starting navigation, restarting, and handling back
 * presses.
 */
package com.zoho.desk.platform.binder.core.handlers;

import android.os.Bundle;

import com.zoho.desk.platform.binder.core.data.ZPlatformNavigationData;

public interface ZPlatformOnNavigationHandler {
    void setResultAndFinish(String key, Bundle result);
    void setResult(String key, Bundle result);
    void setParentResult(String key, Bundle result);
    void subscribeForResult(String key);
    void startNavigation(ZPlatformNavigationData navigationData);
    void startNavigation();
    void restartFragment();
    void onBackPressed();
}
