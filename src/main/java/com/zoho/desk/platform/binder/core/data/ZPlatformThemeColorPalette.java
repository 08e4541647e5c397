/*
 * Maps color identifiers to integer color values. The nested Builder collects entries through
 * chainable add calls, and build copies them into a new palette's own map, so later adds on the
 * same builder do not change palettes it already built.
 */
package com.zoho.desk.platform.binder.core.data;

import java.util.HashMap;

public final class ZPlatformThemeColorPalette {
    public HashMap<String, Integer> colors;

    public static final class Builder {
        public HashMap<String, Integer> colors = new HashMap<>();

        public final Builder add(String colorRUId, int color) {
            // Adding the same ID twice keeps the last color.
            this.colors.put(colorRUId, color);
            return this;
        }

        public final ZPlatformThemeColorPalette build() {
            ZPlatformThemeColorPalette zPlatformThemeColorPalette = new ZPlatformThemeColorPalette();
            HashMap<String, Integer> hashMap = zPlatformThemeColorPalette.getColors();
            HashMap<String, Integer> colors = this.colors;
            hashMap.putAll(colors);
            return zPlatformThemeColorPalette;
        }
    }

    public ZPlatformThemeColorPalette() {
        this.colors = new HashMap<>();
    }

    public final HashMap<String, Integer> getColors() {
        return this.colors;
    }
}
