/*
 * Resolves theme values held by a ThemeColorManager: a typeface for a font style's weight, the
 * font style named by a text style, and a colour int for a colour key. Every lookup returns null
 * when the manager or the relevant map is missing.
 */
package com.zoho.desk.platform.sdk.ui.theme;

import android.graphics.Typeface;

import com.zoho.desk.platform.proto.ZPlatformUIProto;
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants;
import com.zoho.desk.platform.sdk.data.ThemeColorManager;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Map;

public final class FontStyleKt {
    /**
     * Returns the cached typeface for the style's weight, or null when that weight has no entry.
     */
    public static final Typeface resolveTypeface(ZPlatformUIProto.ZPFontStyle zPFontStyle, ThemeColorManager themeColorManager) {
        FontCache themeStyles = themeColorManager != null ? themeColorManager.themeStyles : null;
        if (themeStyles != null) {
            ZPlatformUIProtoConstants.ZPFontWeightType fontWeight = zPFontStyle.getFontWeight();
            return themeStyles.typefaces.get(fontWeight);
        }
        return null;
    }

    /**
     * A null text style searches with a null id, which areEqual matches only against a style whose
     * uid is also null.
     */
    public static final ZPlatformUIProto.ZPFontStyle findFontStyle(ZPlatformUIProto.ZPTextStyle zPTextStyle, ThemeColorManager themeColorManager) {
        FontCache themeStyles = themeColorManager != null ? themeColorManager.themeStyles : null;
        if (themeStyles != null) {
            String fontStyleId = zPTextStyle != null ? zPTextStyle.getFontStyleId() : null;
            ArrayList<ZPlatformUIProto.ZPFontStyle> fontStyles = themeStyles.fontStyles;
            ZPlatformUIProto.ZPFontStyle match = null;
            // First font style whose uid matches the text style's font style id
            for (ZPlatformUIProto.ZPFontStyle fontStyle : fontStyles) {
                if (Intrinsics.areEqual(fontStyle.getFontStyleUid(), fontStyleId)) {
                    match = fontStyle;
                    break;
                }
            }
            return match;
        }
        return null;
    }

    /**
     * A null or empty key gives null, "{$dynamic}" returns num unchanged, and any other key is
     * looked up in activeColors, so "primary" with no entry there also gives null.
     */
    public static final Integer resolveIntValue(String str, ThemeColorManager themeColorManager, Integer num) {
        ThemeColorManager.ColorValue colorValue;
        String colorKey = str != null && str.length() > 0 ? str : null;
        if (colorKey == null) {
            return null;
        }
        // The "{$dynamic}" key defers to the value supplied by the caller
        if (Intrinsics.areEqual(colorKey, "{$dynamic}")) {
            return num;
        }
        Map<String, ThemeColorManager.ColorValue> activeColors = themeColorManager != null ? themeColorManager.activeColors : null;
        if (activeColors == null || (colorValue = activeColors.get(str)) == null) {
            return null;
        }
        return colorValue.rgbColorInt;
    }

    // Default-argument variant: resolves without a caller-supplied value
    public static Integer resolveIntValueDefault(String str, ThemeColorManager themeColorManager, Integer num, int i) {
        // num and i are not used; passing null means a "{$dynamic}" key resolves to null here.
        return resolveIntValue(str, themeColorManager, null);
    }
}
