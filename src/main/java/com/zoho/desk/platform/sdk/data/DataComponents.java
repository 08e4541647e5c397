/*
 * Groups one app's UI state store, theme colour manager and bridge config. Each getter creates its
 * object on the first call and returns that same instance on every later call.
 */
package com.zoho.desk.platform.sdk.data;

public final class DataComponents {

    private UiStateStore uiStateStore;

    private ThemeColorManager configStore;

    private BridgeConfig bridgeConfig;

    public final UiStateStore getUiStateStore() {
        if(uiStateStore == null) {
            uiStateStore = new UiStateStore();
        }
        return uiStateStore;
    }

    /**
     * The config store is a ThemeColorManager instance.
     */
    public final ThemeColorManager getConfigStore() {
        if(configStore == null) {
            configStore = new ThemeColorManager();
        }
        return configStore;
    }

    public final BridgeConfig getBridgeConfig() {
        if(bridgeConfig == null) {
            bridgeConfig = new BridgeConfig();
        }
        return bridgeConfig;
    }

}
