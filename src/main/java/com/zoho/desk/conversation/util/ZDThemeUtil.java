/*
 * Process-wide holder of the active conversation theme. getInstance lazily creates one shared
 * object that starts with the light default theme. setThemeBuilder replaces that theme and also
 * pushes the same twelve colours into the file chooser module's own theme holder. getColor maps a
 * ZDColorEnum to the matching colour of the active theme.
 */
package com.zoho.desk.conversation.util;

import android.graphics.Color;

public class ZDThemeUtil {
            
            /**
             * Set by the first getInstance call and kept for the rest of the process.
             */
            public static ZDThemeUtil instance;
            /**
             * Starts as the light default palette, so getColor works before any theme has been
             * set.
             */
            public ZDTheme currentThemeBuilder = new ZDTheme.Builder(false).build();
            
            /**
             * Throws NullPointerException if the stored theme is null; otherwise the result does
             * not depend on the theme.
             */
            public static boolean isDarkTheme() {
                // The current theme never reports dark mode.
                if (ZDThemeUtil.getInstance().getCurrentThemeBuilder() == null) {
                    throw new NullPointerException();
                }
                return false;
            }
            
            /**
             * The file chooser theme starts from Builder(false) defaults, but every one of its
             * twelve colours is overwritten, so the starting set makes no difference. A null
             * argument throws at the first field read, before either holder changes.
             */
            public void setThemeBuilder(ZDTheme themeBuilder){
                com.zoho.desk.filechooser.util.ZDTheme theme = new com.zoho.desk.filechooser.util.ZDTheme.Builder(false)
                .setColorPrimary(themeBuilder.colorPrimary)
                .setColorPrimaryDark(themeBuilder.colorPrimaryDark)
                .setColorAccent(themeBuilder.colorAccent)
                .setWindowBackground(themeBuilder.windowBackground)
                .setItemBackground(themeBuilder.itemBackground)
                .setTextColorPrimary(themeBuilder.textColorPrimary)
                .setTextColorSecondary(themeBuilder.textColorSecondary)
                .setColorOnPrimary(themeBuilder.colorOnPrimary)
                .setIconTint(themeBuilder.iconTint)
                .setDivider(themeBuilder.divider)
                .setListSelector(themeBuilder.listSelector)
                .setHint(themeBuilder.hint).build();
                com.zoho.desk.filechooser.ZDThemeUtil.getInstance().setThemeBuilder(theme);
                // Stored last, so the file chooser module already has the new colours when
                // getColor here starts returning them.
                currentThemeBuilder = themeBuilder;
            }
            
            /**
             * Reads the shared instance on every call, so results follow the latest
             * setThemeBuilder. A null colorEnum throws in the switch.
             */
            public static int getColor(ZDColorEnum colorEnum){
                ZDThemeUtil themeInstance = ZDThemeUtil.getInstance();
                switch (colorEnum){
                    case COLOR_ACCENT:
                    return themeInstance.getCurrentThemeBuilder().colorAccent;
                    case TEXT_COLOR_PRIMARY:
                    return themeInstance.getCurrentThemeBuilder().textColorPrimary;
                    case COLOR_ON_PRIMARY:
                    return themeInstance.getCurrentThemeBuilder().colorOnPrimary;
                    case ITEM_BACKGROUND:
                    return themeInstance.getCurrentThemeBuilder().itemBackground;
                    case COLOR_PRIMARY:
                    return themeInstance.getCurrentThemeBuilder().colorPrimary;
                    case COLOR_PRIMARY_DARK:
                    return themeInstance.getCurrentThemeBuilder().colorPrimaryDark;
                    case WINDOW_BACKGROUND:
                    return themeInstance.getCurrentThemeBuilder().windowBackground;
                    case TEXT_COLOR_SECONDARY:
                    return themeInstance.getCurrentThemeBuilder().textColorSecondary;
                    case ICON_TINT:
                    return themeInstance.getCurrentThemeBuilder().iconTint;
                    case DIVIDER:
                    return themeInstance.getCurrentThemeBuilder().divider;
                    case LIST_SELECTOR:
                    return themeInstance.getCurrentThemeBuilder().listSelector;
                    case HINT:
                    return themeInstance.getCurrentThemeBuilder().hint;
                    // All twelve constants have a case, so this fallback is reached only if a
                    // constant is added without one.
                    default:
                    return Color.parseColor("#00000000");
                }
            }
            
            public enum ZDColorEnum{
                COLOR_ACCENT, TEXT_COLOR_PRIMARY, COLOR_ON_PRIMARY, ITEM_BACKGROUND,
                COLOR_PRIMARY, COLOR_PRIMARY_DARK, WINDOW_BACKGROUND, TEXT_COLOR_SECONDARY,
                ICON_TINT, DIVIDER, LIST_SELECTOR, HINT
            }
            
            /**
             * The first call creates the instance; later calls return that same object.
             */
            public static ZDThemeUtil getInstance() {
                if (instance == null) {
                    instance = new ZDThemeUtil();
                }
                ZDThemeUtil privUtil = instance;
                return privUtil;
            }
            
            public ZDTheme getCurrentThemeBuilder() {
                return currentThemeBuilder;
            }
            
        }
