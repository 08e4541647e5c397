/*
 * Function object that rebinds a TextView on each call, passing the received view data with the
 * stored view, item and listener to TextViewBinder.bindText.
 */
package com.zoho.desk.platform.sdk.ui.classic.views;

import android.widget.TextView;

import com.zoho.desk.platform.binder.core.data.ZPlatformViewData;
import com.zoho.desk.platform.proto.ZPlatformUIProto;
import com.zoho.desk.platform.sdk.ui.classic.ZPlatformComponentListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class TextViewBinderCallback extends Lambda implements Function1 {

  public final TextView textView;

  public final ZPlatformUIProto.ZPItem item;

  public final ZPlatformComponentListener screenContext;

  public TextViewBinderCallback(TextView textView, ZPlatformUIProto.ZPItem componentItem, ZPlatformComponentListener listener) {
    super(1);
    this.textView = textView;
    this.item = componentItem;
    this.screenContext = listener;
  }

  @Override
  public Object invoke(Object data) {
    // The cast throws ClassCastException for anything but ZPlatformViewData or null. Null reaches
    // bindText, which then only applies styles.
    ZPlatformViewData viewData = (ZPlatformViewData) data;
    TextViewBinder.bindText(textView, viewData, item, screenContext);
    return Unit.INSTANCE;
  }
}
