/*
 * The Builder starts from defaults chosen by the dark flag, its setters override the three brand
 * colours, and build() copies them into an immutable ZDPTheme. The other surface colours are never
 * stored: each getter picks one of two fixed values from isDarkTheme on every call, so the Builder
 * cannot change them. The error colour is the same in both modes.
 */
package com.zoho.desk.asap.common.utils;

import android.graphics.Color;

/**
 * The colours of the SDK's screens, light or dark.
 */
public class ZDPTheme {

    public final boolean isDarkTheme;
    public final int colorPrimary;
    public final int colorPrimaryDark;
    public final int colorAccent;

    /**
     * The builder's ints are copied, so changing the Builder after build() leaves this theme as it
     * was.
     */
    private ZDPTheme(Builder builder) {
        isDarkTheme = builder.isDarkTheme;
        colorPrimary = builder.colorPrimary;
        colorPrimaryDark = builder.colorPrimaryDark;
        colorAccent = builder.colorAccent;
    }

    public int getColorPrimary() {
        return colorPrimary;
    }

    public int getColorPrimaryDark() {
        return colorPrimaryDark;
    }

    public int getColorAccent() {
        return colorAccent;
    }

    public static class Builder {
        private final boolean isDarkTheme;
        private int colorPrimary;
        private int colorPrimaryDark;
        private int colorAccent;

        /**
         * The builder's isDarkTheme is final, so the mode is fixed when the builder is made, and
         * it also picks the primary defaults; the accent default is the same for both modes.
         */
        public Builder(boolean isDarkTheme) {
            this.isDarkTheme = isDarkTheme;
            colorPrimary = isDarkTheme ? Color.parseColor("#1E1E1E") : Color.parseColor("#1565C0");
            colorPrimaryDark = isDarkTheme ? Color.BLACK : Color.parseColor("#0D47A1");
            colorAccent = Color.parseColor("#FF8F00");
        }

        /**
         * Each setter returns the builder so calls can chain; the value is a packed colour int, as
         * Color.parseColor returns, and it is stored without checks.
         */
        public Builder setColorPrimary(int color) {
            colorPrimary = color;
            return this;
        }

        public Builder setColorPrimaryDark(int color) {
            colorPrimaryDark = color;
            return this;
        }

        public Builder setColorAccent(int color) {
            colorAccent = color;
            return this;
        }

        public ZDPTheme build() {
            return new ZDPTheme(this);
        }
    }

    /**
     * The colour of text and icons drawn on colorPrimary.
     */
    public final int colorOnPrimary = Color.WHITE;

    /**
     * These getters parse their hex strings again on each call instead of caching the result.
     */
    public int getWindowBackground() { return isDarkTheme ? Color.parseColor("#121212") : Color.WHITE; }
    public int getItemBackground() { return isDarkTheme ? Color.parseColor("#1E1E1E") : Color.WHITE; }
    public int getTextColorPrimary() { return isDarkTheme ? Color.WHITE : Color.parseColor("#212121"); }
    public int getTextColorSecondary() { return isDarkTheme ? Color.parseColor("#B0B0B0") : Color.parseColor("#757575"); }
    public int getIconTint() { return isDarkTheme ? Color.parseColor("#B0B0B0") : Color.parseColor("#616161"); }
    public int getDivider() { return isDarkTheme ? Color.parseColor("#333333") : Color.parseColor("#E0E0E0"); }
    public int getListSelector() { return isDarkTheme ? Color.parseColor("#2A2A2A") : Color.parseColor("#EEEEEE"); }
    public int getHint() { return isDarkTheme ? Color.parseColor("#808080") : Color.parseColor("#9E9E9E"); }
    public int getFormFieldBorder() { return isDarkTheme ? Color.parseColor("#555555") : Color.parseColor("#BDBDBD"); }
    public int getErrorColor() { return Color.parseColor("#D32F2F"); }
}
