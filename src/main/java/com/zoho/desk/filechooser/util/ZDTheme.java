/*
 * Holds a fixed set of Android ARGB color ints used to theme the file chooser. A caller creates a
 * Builder for dark or light mode, and the Builder fills every color from a preset. The caller can
 * then override single colors through the chained setters and call build, which copies the values
 * into a new ZDTheme. The theme keeps no link to its builder, so builder changes made after build
 * do not reach a theme that is already built.
 */
package com.zoho.desk.filechooser.util;

import android.graphics.Color;

/**
 * The fields are public and non-final, so anyone holding a built theme can still change it in
 * place.
 */
public class ZDTheme {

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
     * No builder field or setter exists for this value; the constructor fills it only from the
     * builder's colorPrimaryDark.
     */
    public int statusBarColor;

    /**
     * Copies each int from the builder at call time. For example, calling setColorAccent on the
     * same builder afterwards leaves this theme's colorAccent as it was.
     */
    public ZDTheme(final Builder builder) {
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
        // The status bar takes the dark primary color.
        this.statusBarColor = builder.colorPrimaryDark;

    }
    /**
     * Starts from a mode preset, so every color is defined even if no setter is called. Each
     * setter overwrites one value and returns the same builder so calls can be chained.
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
         * Set once in the constructor and used only there to pick the preset; it is not copied
         * into ZDTheme.
         */
        public final boolean isDarkMode;

        public Builder(boolean isDarkMode) {
            this.isDarkMode = isDarkMode;
            // The dark branch returns early so that the light preset below never overwrites it.
            if (isDarkMode) {
                // Color.parseColor turns a "#RRGGBB" string into an int with full alpha. A
                // malformed string throws IllegalArgumentException, so these literals must keep
                // that form.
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
            // In the light preset, colorPrimary and colorPrimaryDark share one value, so the
            // status bar matches the primary color unless a setter changes it.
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
         * Each call returns a new, independent theme, so one builder can produce several themes
         * that differ only in overrides applied between calls.
         */
        public ZDTheme build() {
            return new ZDTheme(this);
        }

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

        /**
         * This value also becomes statusBarColor for every theme built afterwards, because the
         * constructor copies it into both fields.
         */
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
    }

    @Override
    public String toString() {
        return "ZDTheme{colorPrimary=" + colorPrimary + ", colorPrimaryDark=" + colorPrimaryDark + ", colorAccent=" + colorAccent + ", windowBackground=" + windowBackground + ", itemBackground=" + itemBackground + ", textColorPrimary=" + textColorPrimary + ", textColorSecondary=" + textColorSecondary + ", colorOnPrimary=" + colorOnPrimary + ", iconTint=" + iconTint + ", divider=" + divider + ", listSelector=" + listSelector + ", hint=" + hint + ", isDarkMode=" + false + '}';
    }
}
