package com.zoho.desk.platform.sdk.ui.classic.screens

import com.zoho.desk.platform.sdk.ui.classic.customviews.KeyboardScrollView

fun KeyboardScrollView.restoreSavedScrollPosition() = ZPlatformDetailKt.restoreSavedScrollPosition(this)
