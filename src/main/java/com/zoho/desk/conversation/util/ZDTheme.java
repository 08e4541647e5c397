/*
 * Holds the twelve colour values that ZDThemeUtil hands out, each an ARGB int from
 * Color.parseColor or a setter. A theme is created only through Builder. Its constructor fills in
 * a full light or dark default set, the chained setters override single colours, and build()
 * copies every value into a new ZDTheme. The fields stay public and mutable after build, so any
 * code holding a built theme sees later changes to it.
 */
package com.zoho.desk.conversation.util;

import android.graphics.Color;

public class ZDTheme {
            
            /**
             * Each field is returned by ZDThemeUtil.getColor for the matching ZDColorEnum
             * constant; for example, TEXT_COLOR_PRIMARY returns textColorPrimary.
             */
            public int colorPrimary;
            public int colorPrimaryDark;
            public int colorAccent;
            public int windowBackground;
            public int itemBackground;
            public int textColorPrimary;
            public int textColorSecondary;
            public int colorOnPrimary;
            public int iconTint;
            public int divider;
            public int listSelector;
            public int hint;
            
            /**
             * Private, so Builder.build() is the only way to create a theme. Because it copies the
             * builder's values, later builder changes do not reach a theme that is already built.
             */
            private ZDTheme(Builder builder) {
                this.colorPrimary = builder.colorPrimary;
                this.colorPrimaryDark = builder.colorPrimaryDark;
                this.colorAccent = builder.colorAccent;
                this.windowBackground = builder.windowBackground;
                this.itemBackground = builder.itemBackground;
                this.textColorPrimary = builder.textColorPrimary;
                this.textColorSecondary = builder.textColorSecondary;
                this.colorOnPrimary = builder.colorOnPrimary;
                this.iconTint = builder.iconTint;
                this.divider = builder.divider;
                this.listSelector = builder.listSelector;
                this.hint = builder.hint;
            }
            
            /**
             * Starts from a complete palette, so build() can be called without any setter and
             * every colour is still set.
             */
            public static class Builder {
                public int colorPrimary;
                public int colorPrimaryDark;
                public int colorAccent;
                public int windowBackground;
                public int itemBackground;
                public int textColorPrimary;
                public int textColorSecondary;
                public int colorOnPrimary;
                public int iconTint;
                public int divider;
                public int listSelector;
                public int hint;
                
                /**
                 * Only chooses which default palette the constructor fills in; it is not copied
                 * into the built theme.
                 */
                public final boolean isDarkMode;
                
                public Builder(boolean isDarkMode) {
                    this.isDarkMode = isDarkMode;
                    // Dark defaults; the early return keeps the light defaults below from
                    // overwriting them.
                    if (isDarkMode) {
                        this.colorPrimary = Color.parseColor("#262F3D");
                        this.colorPrimaryDark = Color.parseColor("#333333");
                        this.colorAccent = Color.parseColor("#262F3D");
                        this.windowBackground = Color.parseColor("#1b212b");
                        this.itemBackground = Color.parseColor("#232B38");
                        this.textColorPrimary = Color.parseColor("#E2E4E6");
                        this.textColorSecondary = Color.parseColor("#A8B0BD");
                        this.colorOnPrimary = Color.parseColor("#A8B0BD");
                        this.iconTint = Color.parseColor("#A8B0BD");
                        this.divider = Color.parseColor("#2D3748");
                        this.listSelector = Color.parseColor("#2C3B4D");
                        this.hint = Color.parseColor("#8E949F");
                        return;
                    }
                    // Light defaults, used when isDarkMode is false. Color.parseColor with a
                    // six-digit #RRGGBB string gives a fully opaque colour.
                    this.colorPrimary = Color.parseColor("#3F51B5");
                    this.colorPrimaryDark = Color.parseColor("#3F51B5");
                    this.colorAccent = Color.parseColor("#ff6252");
                    this.windowBackground = Color.parseColor("#F6F8FB");
                    this.itemBackground = Color.parseColor("#FFFFFF");
                    this.textColorPrimary = Color.parseColor("#000000");
                    this.textColorSecondary = Color.parseColor("#3F4C5E");
                    this.colorOnPrimary = Color.parseColor("#DEDEDE");
                    this.iconTint = Color.parseColor("#647196");
                    this.divider = Color.parseColor("#EBEEF3");
                    this.listSelector = Color.parseColor("#F1F7FE");
                    this.hint = Color.parseColor("#69768C");
                }
                
                /**
                 * Each setter overrides one default and returns this, so calls can be chained
                 * before build(). Any int is accepted as it is.
                 */
                public Builder setColorAccent(int colorAccent) {
                    this.colorAccent = colorAccent;
                    return this;
                }
                
                public Builder setColorOnPrimary(int colorOnPrimary) {
                    this.colorOnPrimary = colorOnPrimary;
                    return this;
                }
                
                public Builder setColorPrimary(int colorPrimary) {
                    this.colorPrimary = colorPrimary;
                    return this;
                }
                
                public Builder setColorPrimaryDark(int colorPrimaryDark) {
                    this.colorPrimaryDark = colorPrimaryDark;
                    return this;
                }
                
                public Builder setDivider(int divider) {
                    this.divider = divider;
                    return this;
                }
                
                public Builder setHint(int hint) {
                    this.hint = hint;
                    return this;
                }
                
                public Builder setIconTint(int iconTint) {
                    this.iconTint = iconTint;
                    return this;
                }
                
                public Builder setItemBackground(int itemBackground) {
                    this.itemBackground = itemBackground;
                    return this;
                }
                
                public Builder setListSelector(int listSelector) {
                    this.listSelector = listSelector;
                    return this;
                }
                
                public Builder setTextColorPrimary(int textColorPrimary) {
                    this.textColorPrimary = textColorPrimary;
                    return this;
                }
                
                public Builder setTextColorSecondary(int textColorSecondary) {
                    this.textColorSecondary = textColorSecondary;
                    return this;
                }
                
                public Builder setWindowBackground(int windowBackground) {
                    this.windowBackground = windowBackground;
                    return this;
                }
                
                /**
                 * Can be called more than once; each call returns a separate theme holding the
                 * builder's values at that moment.
                 */
                public ZDTheme build() {
                    return new ZDTheme(this);
                }
                
            }
            
            @Override
            public String toString() {
                // isDarkMode is written as a fixed false, because the built theme carries no
                // dark-mode flag.
                return "ZDTheme{" +
                "colorPrimary=" + colorPrimary +
                ", colorPrimaryDark=" + colorPrimaryDark +
                ", colorAccent=" + colorAccent +
                ", windowBackground=" + windowBackground +
                ", itemBackground=" + itemBackground +
                ", textColorPrimary=" + textColorPrimary +
                ", textColorSecondary=" + textColorSecondary +
                ", colorOnPrimary=" + colorOnPrimary +
                ", iconTint=" + iconTint +
                ", divider=" + divider +
                ", listSelector=" + listSelector +
                ", hint=" + hint +
                ", isDarkMode=" + false +
                '}';
            }
            
        }
