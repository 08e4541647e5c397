package com.zoho.desk.asap.common.utils;

/**
 * The portal options the host app sets through ZDPortalConfiguration.setConfiguration: the side menu, the language
 * chooser and the powered-by footer, and an optional extra setting.
 */
public class PortalOptions {

    public final boolean isSideMenuEnabled;
    public final boolean isLangChooserEnabled;
    public final boolean isPoweredByFooterEnabled;
    public final Object extra;

    public PortalOptions(boolean isSideMenuEnabled, boolean isLangChooserEnabled, boolean isPoweredByFooterEnabled, Object extra) {
        this.isSideMenuEnabled = isSideMenuEnabled;
        this.isLangChooserEnabled = isLangChooserEnabled;
        this.isPoweredByFooterEnabled = isPoweredByFooterEnabled;
        this.extra = extra;
    }
}
