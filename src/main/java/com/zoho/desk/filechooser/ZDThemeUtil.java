/*
 * Keeps one lazily created instance holding the current ZDTheme and maps each ColorKey to the
 * matching color field of that theme. Replacing the theme with setThemeBuilder changes what every
 * later getColor call returns.
 */
package com.zoho.desk.filechooser;

import android.graphics.Color;

import com.zoho.desk.filechooser.util.ZDTheme;

public class ZDThemeUtil {
    public static ZDThemeUtil instance;
    /**
     * Default theme built by ZDTheme.Builder with false, used until setThemeBuilder replaces it.
     */
    public ZDTheme theme = new ZDTheme.Builder(false).build();

    public enum ColorKey {
        COLOR_ACCENT,
        TEXT_COLOR_PRIMARY,
        COLOR_ON_PRIMARY,
        ITEM_BACKGROUND,
        COLOR_PRIMARY,
        COLOR_PRIMARY_DARK,
        WINDOW_BACKGROUND,
        TEXT_COLOR_SECONDARY,
        ICON_TINT,
        DIVIDER,
        LIST_SELECTOR,
        HINT
    }

    /**
     * Reads the theme at call time, so colors follow the latest setThemeBuilder call; e.g. HINT
     * returns the theme's hint field.
     */
    public static int getColor(ColorKey colorKey){
        ZDThemeUtil themeUtil = ZDThemeUtil.getInstance();
        switch (colorKey){
            case COLOR_ACCENT:
                return themeUtil.getCurrentThemeBuilder().colorAccent;
            case TEXT_COLOR_PRIMARY:
                return themeUtil.getCurrentThemeBuilder().textColorPrimary;
            case COLOR_ON_PRIMARY:
                return themeUtil.getCurrentThemeBuilder().colorOnPrimary;
            case ITEM_BACKGROUND:
                return themeUtil.getCurrentThemeBuilder().itemBackground;
            case COLOR_PRIMARY:
                return themeUtil.getCurrentThemeBuilder().colorPrimary;
            case COLOR_PRIMARY_DARK:
                return themeUtil.getCurrentThemeBuilder().colorPrimaryDark;
            case WINDOW_BACKGROUND:
                return themeUtil.getCurrentThemeBuilder().windowBackground;
            case TEXT_COLOR_SECONDARY:
                return themeUtil.getCurrentThemeBuilder().textColorSecondary;
            case ICON_TINT:
                return themeUtil.getCurrentThemeBuilder().iconTint;
            case DIVIDER:
                return themeUtil.getCurrentThemeBuilder().divider;
            case LIST_SELECTOR:
                return themeUtil.getCurrentThemeBuilder().listSelector;
            case HINT:
                return themeUtil.getCurrentThemeBuilder().hint;
            // All twelve constants have cases, so this fully transparent fallback is reached only
            // if a constant is added without a case.
            default:
                return Color.parseColor("#00000000");
        }
    }

    /**
     * Creates the instance on first call and returns that same one afterward, unless the public
     * field is reassigned.
     */
    public static ZDThemeUtil getInstance() {
        if (instance == null) {
            instance = new ZDThemeUtil();
        }
        return instance;
    }

    public ZDTheme getCurrentThemeBuilder() {
        return theme;
    }

    public void setThemeBuilder(ZDTheme theme) {
        this.theme = theme;
    }
}
