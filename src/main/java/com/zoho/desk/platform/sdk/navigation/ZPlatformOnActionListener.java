/*
 * Receives platform actions in two forms: by element, action id and pattern data, or by action id
 * and module name. Both get metadata through a provider.
 */
package com.zoho.desk.platform.sdk.navigation;

import android.os.Bundle;

import com.zoho.desk.platform.binder.core.data.ZPlatformPatternData;

public interface ZPlatformOnActionListener {

    boolean onZPlatformAction(String elementId,String actionId,ZPlatformPatternData actionParams, kotlin.jvm.functions.Function0<Bundle> metaDataProvider);

    boolean onZPlatformAction(String actionId, String moduleName, kotlin.jvm.functions.Function0<Bundle> metaDataProvider);

}
