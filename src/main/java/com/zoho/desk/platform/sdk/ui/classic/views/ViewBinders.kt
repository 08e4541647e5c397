/*
 * Each function forwards its arguments in the same order, with any receiver first, to the binder
 * object or Kotlin file named in its body, and returns that call's result. Extension names often
 * differ from the target's name, so check the body before following a call.
 */
package com.zoho.desk.platform.sdk.ui.classic.views

import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import app.image.PhotoFrame
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPInputType
import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPItem
import com.zoho.desk.platform.sdk.ui.classic.ZPlatformComponentListener

// Kotlin receiver forms of the binders in this package, as ItemViewFactory calls them.

fun ProgressBar.bind(data: ZPlatformViewData?, item: ZPItem, listener: ZPlatformComponentListener?, determinate: Boolean) =
    ProgressBarBinder.bind(this, data, item, listener, determinate)

/**
 * The record id and key go with the data, so the binder can tell which field of which record the
 * box belongs to.
 */
fun CompoundButton.bindCheckBox(data: ZPlatformViewData?, recordId: String, key: String, listener: ZPlatformComponentListener?, item: ZPItem) =
    CheckBoxBinder.bindCheckBox(this, data, recordId, key, listener, item)

fun TextView.bindDateInput(item: ZPItem, recordId: String, key: String, listener: ZPlatformComponentListener?, data: ZPlatformViewData?) =
    InputViewBinder.bindDateInput(this, item, recordId, key, listener, data)

fun EditText.bindEditText(data: ZPlatformViewData?, item: ZPItem, listener: ZPlatformComponentListener?, isMultiline: Boolean) =
    InputViewBinder.bindEditText(this, data, item, listener, isMultiline)

fun TextView.bindTextInput(recordId: String, key: String, item: ZPItem, listener: ZPlatformComponentListener?) =
    InputViewBinder.bindTextInput(this, recordId, key, item, listener)

/**
 * Turns the proto input type into Android's integer input type through InputViewBinder. It takes
 * no view.
 */
fun toAndroidInputType(inputType: ZPInputType): Int = InputViewBinder.toAndroidInputType(inputType)

fun FloatingActionButton.bindFabImage(data: ZPlatformViewData?, item: ZPItem, listener: ZPlatformComponentListener?) =
    FabStyleBinder.bind(this, data, item, listener)

/**
 * A PhotoFrame goes to ImageBinder, while an ImageView uses the package's four-argument bindImage
 * below.
 */
fun PhotoFrame.bindPhotoImage(data: ZPlatformViewData?, item: ZPItem, listener: ZPlatformComponentListener?) =
    ImageBinder.bindImage(this, data, item, listener)

fun TextView.bindText(data: ZPlatformViewData?, item: ZPItem, listener: ZPlatformComponentListener?) =
    TextViewBinder.bindText(this, data, item, listener)

fun TextInputLayout.bindTextInputLayout(data: ZPlatformViewData?, editText: TextInputEditText, item: ZPItem, listener: ZPlatformComponentListener?) =
    TextInputBinder.bindTextInput(this, data, editText, item, listener)

fun ViewGroup.bindViewGroup(data: ZPlatformViewData?, item: ZPItem, listener: ZPlatformComponentListener?) =
    ViewGroupBinderKt.bindViewGroup(this, data, item, listener)

/**
 * Not an extension: the parent receives the built web item, and uiData supplies the view data for
 * each key.
 */
fun bindWebItem(item: ZPItem, parent: ViewGroup, recordId: String, uiData: (String) -> ZPlatformViewData, listener: ZPlatformComponentListener?) =
    WebViewBindingKt.bindWebItem(item, parent, recordId, uiData, listener)

fun disableEditing(editText: TextInputEditText) = TextInputBinder.disableEditing(editText)

/**
 * This calls a bindImage that takes four arguments, not this three-argument extension itself.
 */
fun ImageView.bindImage(data: ZPlatformViewData?, item: ZPItem, listener: ZPlatformComponentListener?) =
    bindImage(this, data, item, listener)
