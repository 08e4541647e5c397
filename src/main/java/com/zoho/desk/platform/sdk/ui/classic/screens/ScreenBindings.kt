/*
 * Kotlin extension forms that pass the receiver as the first argument to
 * ZPlatformDetailKt.restoreSavedScrollPosition and ToolbarUtils.inflateErrorScreen, and return
 * their results.
 */
package com.zoho.desk.platform.sdk.ui.classic.screens

import android.view.ViewGroup
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPSegment
import com.zoho.desk.platform.sdk.ui.classic.ZPlatformComponentListener
import com.zoho.desk.platform.sdk.ui.classic.customviews.KeyboardScrollView

fun KeyboardScrollView.restoreSavedScrollPosition() = ZPlatformDetailKt.restoreSavedScrollPosition(this)

/**
 * bindItems may return null, and the key may be null. Both go through unchanged.
 */
fun ViewGroup.inflateErrorScreen(segment: ZPSegment, bindItems: (ArrayList<ZPlatformViewData>) -> ArrayList<ZPlatformViewData>?, listener: ZPlatformComponentListener?, key: String?) =
    ToolbarUtils.inflateErrorScreen(this, segment, bindItems, listener, key)
