package com.zoho.desk.asap.common.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import java.util.Locale;

/**
 * The SDK screens' shared state and helpers: the portal language, the options and the theme the host app set.
 */
public class DeskCommonUtil {

    private static DeskCommonUtil instance;

    private String language;
    private f_2 configuration = new f_2(false, false, false, null);
    private ZDPThemeType themeType = ZDPThemeType.LIGHT;
    private ZDPTheme lightThemeBuilder = new ZDPTheme.Builder(false).build();
    private ZDPTheme darkThemeBuilder = new ZDPTheme.Builder(true).build();

    public static synchronized DeskCommonUtil getInstance() {
        if (instance == null) {
            instance = new DeskCommonUtil();
        }
        return instance;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    /**
     * The portal language the host app set, else the device's.
     */
    public String getLanguage() {
        return TextUtils.isEmpty(language) ? Locale.getDefault().getLanguage() : language;
    }

    public Locale getLocale() {
        return new Locale(getLanguage());
    }

    public void setConfiguration(f_2 configuration) {
        this.configuration = configuration;
    }

    public void setThemeType(ZDPThemeType themeType) {
        this.themeType = themeType;
    }

    public void setThemeBuilder(ZDPTheme theme) {
        if (theme.isDarkTheme) {
            darkThemeBuilder = theme;
        } else {
            lightThemeBuilder = theme;
        }
    }

    public boolean isDarkTheme() {
        return themeType == ZDPThemeType.DARK;
    }

    public ZDPTheme getCurrentThemeBuilder() {
        return isDarkTheme() ? darkThemeBuilder : lightThemeBuilder;
    }

    /**
     * A string of the SDK's resources in the portal language.
     */
    public String getString(Context context, int resId) {
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(getLocale());
        return context.createConfigurationContext(config).getString(resId);
    }

    private ChatLauncher gcInterface;

    public void setGcInterface(ChatLauncher gcInterface) {
        this.gcInterface = gcInterface;
    }

    public ChatLauncher getGcInterface() {
        return gcInterface;
    }

    private int nightModeFlags;

    /**
     * The night bits of the screen's uiMode, kept by the screen that shows the chat.
     */
    public void setNightModeFlags(int nightModeFlags) {
        this.nightModeFlags = nightModeFlags;
    }

    public int getNightModeFlags() {
        return nightModeFlags;
    }
}
