package com.zoho.desk.filechooser.util;

import android.content.res.ColorStateList;

public class ZDUIUtil {

    /**
     * A tint list holding the one color for every state.
     */
    public static ColorStateList getTintColorList(int color) {
        return ColorStateList.valueOf(color);
    }
}
