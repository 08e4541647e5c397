package com.zoho.desk.asap.common;

import com.zoho.desk.asap.common.utils.DeskCommonUtil;
import com.zoho.desk.asap.common.utils.ZDPTheme;
import com.zoho.desk.asap.common.utils.ZDPThemeType;
import com.zoho.desk.asap.common.utils.f_2;

/**
 * The host app's settings for the SDK's screens: language, options, theme type and theme colours.
 */
public class ZDPortalConfiguration {

    public static void setLanguage(String language) {
        DeskCommonUtil.getInstance().setLanguage(language);
    }

    public static void setConfiguration(f_2 configuration) {
        DeskCommonUtil.getInstance().setConfiguration(configuration);
    }

    public static void setThemeType(ZDPThemeType themeType) {
        DeskCommonUtil.getInstance().setThemeType(themeType);
    }

    /**
     * A dark builder themes the dark screens, any other the light ones.
     */
    public static void setThemeBuilder(ZDPTheme theme) {
        DeskCommonUtil.getInstance().setThemeBuilder(theme);
    }
}
