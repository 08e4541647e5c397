/*
 * Reads the detent state from the bottom-sheet fragment's screen configuration; the detent-based
 * sizing and animation code both use it.
 */
package com.zoho.desk.platform.sdk.ui.fragments;

import com.zoho.desk.platform.proto.ZPlatformUIProto;

public final class ScreenUtilsKt {
    public static ZPlatformUIProto.ZPScreen.ZPScreenConfiguration.ZPDetentState getDetentState(ZPlatformBottomSheetFragment zPlatformBottomSheetFragment) {
        return zPlatformBottomSheetFragment.getZpScreen().getConfiguration().getDetentState();
    }
}
