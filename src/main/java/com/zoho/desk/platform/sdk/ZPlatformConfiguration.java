package com.zoho.desk.platform.sdk;

import com.zoho.desk.platform.sdk.data.DataManager;
import com.zoho.desk.platform.sdk.ui.theme.ZPlatformThemeType;

import java.util.Locale;

/**
 * Configuration class for managing various settings related to the platform.
 *
 */
public final class ZPlatformConfiguration {

    /**
     * Single shared instance. Each setter lazily creates DataManager.instance if it is absent, so
     * settings made before any platform screen opens are kept.
     */
    public static final ZPlatformConfiguration INSTANCE = new ZPlatformConfiguration();

    /**
     * Disables logs for the platform.
     */
    public final void disableLogs() {
        DataManager dataManager = DataManager.instance;
        if (dataManager == null) {
            dataManager = new DataManager();
            DataManager.instance = dataManager;
        }
        dataManager.debugMode = false;
    }

    /**
     * Enables logs for the platform.
     */
    public final void enableLogs() {
        DataManager dataManager = DataManager.instance;
        if (dataManager == null) {
            dataManager = new DataManager();
            DataManager.instance = dataManager;
        }
        dataManager.debugMode = true;
    }

    /**
     * Sets the locale for the platform.
     *
     * @param locale The locale to set.
     */
    public final void setLocale(Locale locale) {
        DataManager dataManager = DataManager.instance;
        if (dataManager == null) {
            dataManager = new DataManager();
            DataManager.instance = dataManager;
        }
        dataManager.locale = locale;
    }

    /**
     * Sets the theme resource for the platform.
     *
     * @param themeRes The resource ID of the theme.
     */
    public final void setThemeResource(Integer themeRes) {
        DataManager dataManager = DataManager.instance;
        if (dataManager == null) {
            dataManager = new DataManager();
            DataManager.instance = dataManager;
        }
        // Read by ZPlatformMainActivity.onCreate before the layout is inflated. Null leaves the
        // activity's manifest theme in place.
        dataManager.themeResource = themeRes;
    }

    /**
     * Sets the theme type for the platform.
     *
     * @param themeType The theme type.
     */
    public final void setThemeType(ZPlatformThemeType themeType) {
        DataManager dataManager = DataManager.instance;
        if (dataManager == null) {
            dataManager = new DataManager();
            DataManager.instance = dataManager;
        }
        dataManager.themeType = themeType;
    }
}
