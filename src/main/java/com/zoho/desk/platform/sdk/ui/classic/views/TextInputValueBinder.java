/*
 * Function object that rebinds a text input field when view data arrives. Each call first runs
 * InputViewBinder.bindDateInput with the edit text, item, stored value and item key. It then runs
 * TextInputBinder.bindTextInput with the layout and the same data.
 */
package com.zoho.desk.platform.sdk.ui.classic.views;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData;
import com.zoho.desk.platform.proto.ZPlatformUIProto;
import com.zoho.desk.platform.sdk.ui.classic.ZPlatformComponentListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class TextInputValueBinder extends Lambda implements Function1 {

  public final TextInputEditText text;

  public final ZPlatformUIProto.ZPItem item;

  /**
   * Passed unchanged to bindDateInput on every call.
   */
  public final String value;

  public final ZPlatformComponentListener screenContext;

  public final TextInputLayout layout;

  public TextInputValueBinder(TextInputEditText textInputEditText, ZPlatformUIProto.ZPItem componentItem, String value, ZPlatformComponentListener listener, TextInputLayout textInputLayout) {
    super(1);
    this.text = textInputEditText;
    this.item = componentItem;
    this.value = value;
    this.screenContext = listener;
    this.layout = textInputLayout;
  }

  @Override
  public Object invoke(Object data) {
    ZPlatformViewData viewData = (ZPlatformViewData) data;
    TextInputEditText editText = this.text;
    ZPlatformUIProto.ZPItem componentItem = this.item;
    String inputValue = this.value;
    String key = componentItem.getKey();
    // A null item key throws before either binder runs.
    Intrinsics.checkNotNullExpressionValue(key, "key");
    InputViewBinder.bindDateInput(editText, componentItem, inputValue, key, this.screenContext, viewData);
    // bindTextInput runs second, so its text, hint and styles are applied after anything
    // bindDateInput sets synchronously.
    TextInputBinder.bindTextInput(this.layout, viewData, this.text, this.item, this.screenContext);
    return Unit.INSTANCE;
  }
}
