/*
 * Holds process-wide settings (locale, cached version, debug and text-copy flags, theme) plus a
 * map from app id to that app's DataComponents. Each id gets one shared entry.
 */
package com.zoho.desk.platform.sdk.data;

import com.zoho.desk.platform.sdk.ui.theme.ZPlatformThemeType;

import java.util.HashMap;
import java.util.Locale;

public final class DataManager {

    public static DataManager instance;

    public boolean loaded;

    public Locale locale;

    public Integer cachedVersion;

    public boolean debugMode;

    public boolean textCopyEnabled;

    public Integer themeResource;

    /**
     * Follows the system theme until set otherwise.
     */
    public ZPlatformThemeType themeType = ZPlatformThemeType.SYSTEM;

    public final HashMap<String, DataComponents> appDataMap = new HashMap<>();

    /**
     * Creates and stores an entry the first time an id is requested, so later calls with the same
     * id return it.
     */
    public final DataComponents getAppData(String appId) {
        DataComponents dataComponents = appDataMap.get(appId);
        if(dataComponents == null) {
            dataComponents = new DataComponents();
            appDataMap.put(appId,dataComponents);
        }

        return dataComponents;
    }

}
