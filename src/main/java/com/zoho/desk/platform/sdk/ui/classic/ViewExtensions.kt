/*
 * Extension functions that forward to static helpers in ViewUtilsKt and ViewStyleKt. Each passes
 * its receiver as the first argument and the remaining parameters in the same order. None adds
 * logic beyond the call. The only extra step is that bindViewData and setTextListeners cast their
 * untyped Function1 parameters to the lambda types the helpers expect. For Kotlin callers,
 * bindViewData's listener and record id default to null.
 */
package com.zoho.desk.platform.sdk.ui.classic

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPAction
import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPItem
import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPItemStyle
import com.zoho.desk.platform.sdk.data.ThemeColorManager

// Kotlin receiver forms of the view helpers in ViewUtilsKt and ViewStyleKt, as ItemViewFactory calls them.

fun View.bindActions(actions: List<ZPAction>) = ViewUtilsKt.bindActions(this, actions)

/**
 * The cast is unchecked, so action must take a ZPlatformViewData. A function with another
 * parameter type still compiles and fails only when the callback runs.
 */
@Suppress("UNCHECKED_CAST")
fun View.bindViewData(
    fieldName: String,
    componentListener: ZPlatformComponentListener? = null,
    recordId: String? = null,
    action: Function1<*, *>
) = ViewUtilsKt.bindViewData(this, fieldName, componentListener, recordId, action as (ZPlatformViewData) -> Unit)

fun EditText.restrictEditTextActions(listener: ZPlatformComponentListener?) =
    ViewUtilsKt.restrictEditTextActions(this, listener)

/**
 * The same rule applies to all three callbacks: text change and submit must take a String, and
 * focus change must take a Boolean.
 */
fun EditText.setTextListeners(
    imeActionName: String?,
    onTextChange: Function1<*, *>,
    onTextSubmit: Function1<*, *>,
    onFocusChange: Function1<*, *>
) = @Suppress("UNCHECKED_CAST") ViewUtilsKt.setTextListeners(
    this, imeActionName, onTextChange as (String) -> Unit, onTextSubmit as (String) -> Unit, onFocusChange as (Boolean) -> Unit
)

fun ZPItem.applyConditionalStyle(listener: ZPlatformComponentListener?, data: ZPlatformViewData?, onStyle: (ZPItemStyle) -> Unit) =
    ViewStyleKt.applyConditionalStyle(this, listener, data, onStyle)

fun ImageView.applyImageStyle(item: ZPItem, listener: ZPlatformComponentListener?, style: ZPItemStyle, data: ZPlatformViewData?) =
    ViewStyleKt.applyImageStyle(this, item, listener, style, data)

fun ViewGroup.applyGroupStyle(item: ZPItem, listener: ZPlatformComponentListener?, style: ZPItemStyle, data: ZPlatformViewData?) =
    ViewStyleKt.applyGroupStyle(this, item, listener, style, data)

fun RecyclerView.applyEdgeEffectColor(colorId: String?, themeColorManager: ThemeColorManager?) =
    ViewStyleKt.applyEdgeEffectColor(this, colorId, themeColorManager)
