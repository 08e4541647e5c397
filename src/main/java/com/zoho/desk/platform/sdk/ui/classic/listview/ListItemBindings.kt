/*
 * Kotlin entry point that passes a list item's binding, its arguments unchanged, to
 * ListItemBinder.bindItemView and returns that call's result.
 */
package com.zoho.desk.platform.sdk.ui.classic.listview

import android.view.ViewGroup
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPItem
import com.zoho.desk.platform.sdk.ui.classic.ZPlatformComponentListener

fun bindItemView(item: ZPItem, parent: ViewGroup, uniqueId: String, uiData: (String) -> ZPlatformViewData, listener: ZPlatformComponentListener?) =
    ListItemBinder.bindItemView(item, parent, uniqueId, uiData, listener)
