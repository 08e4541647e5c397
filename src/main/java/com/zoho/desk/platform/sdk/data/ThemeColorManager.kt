/*
 * Turns the app's light and dark proto color lists into maps keyed by color id, picks which map is
 * active for the current theme mode, and loads a typeface for each font style. applyUiData drives
 * the whole flow: it rebuilds both maps through buildColorMap, then calls updateActiveColors, then
 * swaps in a new FontCache and fills it. activeColors points at one of the two map instances
 * rather than a copy, so it only follows a newly assigned lightColors or darkColors after
 * updateActiveColors runs again.
 */
package com.zoho.desk.platform.sdk.data

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Typeface
import com.zoho.desk.platform.proto.ZPlatformUIProto
import com.zoho.desk.platform.sdk.DelegatingUIDataBridge
import com.zoho.desk.platform.sdk.ui.theme.FontCache
import com.zoho.desk.platform.sdk.ui.theme.ZPlatformThemeType
import java.io.File
import java.util.Locale

class ThemeColorManager {

    var lightColors: HashMap<String, ColorValue> = hashMapOf()
    var darkColors: HashMap<String, ColorValue> = hashMapOf()
    /**
     * Starts as the same instance as lightColors, so it refers to the initial empty map until
     * updateActiveColors reassigns it.
     */
    @JvmField var activeColors: HashMap<String, ColorValue> = lightColors
    @JvmField var themeStyles: FontCache = FontCache()

    fun buildColorMap(
        colorList: List<ZPlatformUIProto.ZPColorRGB>,
        dataBridge: DelegatingUIDataBridge?,
        isDark: Boolean
    ): HashMap<String, ColorValue> {
        val map = hashMapOf<String, ColorValue>()
        val delegate = dataBridge?.delegate
        // Is null when there is no bridge or no delegate; every entry then takes its color from
        // the proto RGB channels.
        val palette = delegate?.getThemeColorPalette(isDark)

        colorList.forEach { color ->
            val uid = color.colorUid
            val level = color.rUid
            // A palette entry keyed by rUid takes priority over the proto channels. Otherwise a of
            // 1 gives an opaque color, and any other a is scaled to 0..255 and truncated, so 0.5
            // becomes 127.
            val value = palette?.colors?.get(color.rUid) ?: if (color.a == 1f) {
                Color.rgb(color.r, color.g, color.b)
            } else {
                androidx.core.graphics.ColorUtils.setAlphaComponent(Color.rgb(color.r, color.g, color.b), (color.a * 255).toInt())
            }
            // The map key is colorUid but the stored level is rUid; when colorUid repeats, the
            // later entry replaces the earlier one.
            map[uid] = ColorValue(level, value)
        }
        return map
    }

    fun updateActiveColors(context: Context) {
        // Creates and publishes the shared DataManager when none exists yet, so the theme type can
        // always be read.
        var dataManager = DataManager.instance
        if (dataManager == null) {
            dataManager = DataManager()
            DataManager.instance = dataManager
        }
        val themeType = dataManager.themeType
        val isDarkNow = when (themeType) {
            ZPlatformThemeType.SYSTEM -> {
                // Keeps only the night-mode bits; an undefined night mode counts as light.
                val uiMode = context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
                when (uiMode) {
                    Configuration.UI_MODE_NIGHT_YES -> true
                    Configuration.UI_MODE_NIGHT_NO -> false
                    else -> false
                }
            }

            ZPlatformThemeType.LIGHT -> false
            ZPlatformThemeType.DARK -> true
        }
        // Dark mode falls back to the light map when the dark list produced no entries.
        activeColors = if (isDarkNow && darkColors.isNotEmpty()) darkColors else lightColors
    }

    fun applyUiData(
        context: Context,
        uiData: ZPlatformUIProto.ZPApp,
        dataBridge: DelegatingUIDataBridge?
    ) {
        // Both maps must be rebuilt before updateActiveColors runs; otherwise activeColors would
        // keep pointing at the previous maps.
        lightColors = buildColorMap(uiData.lightColorsList, dataBridge, false)
        darkColors = buildColorMap(uiData.darkColorsList, dataBridge, true)
        updateActiveColors(context)
        val fontCache = FontCache()
        themeStyles = fontCache
        val fontStylesList = uiData.fontStylesList
        fontCache.fontStyles.clear()
        fontCache.typefaces.clear()
        fontCache.fontStyles.addAll(fontStylesList)
        for (fontStyle in fontStylesList) {
            // A font from the bridge wins; the bundled roboto file is only tried when this leaves
            // the weight unset.
            fontCache.typefaces[fontStyle.fontWeight] = dataBridge?.getFont(fontStyle.fontWeight)
            if (fontCache.typefaces[fontStyle.fontWeight] == null) {
                val fontWeight = fontStyle.fontWeight
                if (fontCache.typefaces[fontWeight] == null) {
                    // Fall back to the roboto font file kept in the app's files directory
                    val file = File(
                        context.filesDir,
                        "roboto-${fontWeight.name.lowercase(Locale.ENGLISH)}.ttf"
                    )
                    try {
                        // A cached file is reused only when it exists and is not empty. For a
                        // weight whose name is BOLD, the file is roboto-bold.ttf.
                        val typeface = if (file.exists() && file.length() != 0L) {
                            Typeface.createFromFile(file)
                        } else {
                            fontCache.loadTypeface(context, "roboto", fontWeight, context, file)
                        }
                        if (typeface != null) {
                            fontCache.typefaces[fontWeight] = typeface
                        }
                    } catch (exception: Exception) {
                        // Deleting the file stops a broken file from being reused on the next
                        // call; the weight keeps its null typeface.
                        file.delete()
                    }
                }
            }
        }
    }

    /**
     * Two values are equal only when both rUid and rgbColorInt match, so the same level with a
     * different color counts as a different value.
     */
    class ColorValue(
        val rUid: String,
        @JvmField var rgbColorInt: Int
    ) {
        override fun equals(other: Any?): Boolean {
            // 1. Check for reference equality (are they the same object?)
            if (this === other) return true

            // 2. Check if the other object is null or of a different class
            if (other !is ColorValue) return false

            // 3. Compare the properties (fields)
            if (this.rUid != other.rUid) return false
            if (this.rgbColorInt != other.rgbColorInt) return false

            // If all fields are equal, the objects are considered equal
            return true
        }

        /**
         * Generates a hash code for the object.
         * It MUST be consistent with the equals() method.
         * This means if two objects are equal, they must have the same hash code.
         */
        override fun hashCode(): Int {
            var result = rUid.hashCode()
            // Combines both fields with the usual 31 multiplier; for example, a rUid hash of 1 and
            // a color of 2 give 33.
            result = 31 * result + rgbColorInt
            return result
        }

        override fun toString(): String {
            return "ZPlatformColor(rUid=$rUid, rgbColorInt=$rgbColorInt)"
        }
    }

}
