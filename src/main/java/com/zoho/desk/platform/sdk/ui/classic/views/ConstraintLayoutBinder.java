/*
 * Function object that binds view data to a ConstraintLayout. It keeps the layout, the item
 * describing it and the screen listener, and each call hands the received ZPlatformViewData
 * together with them to ViewGroupBinderKt.bindViewGroup.
 */
package com.zoho.desk.platform.sdk.ui.classic.views;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zoho.desk.platform.binder.core.data.ZPlatformViewData;
import com.zoho.desk.platform.proto.ZPlatformUIProto;
import com.zoho.desk.platform.sdk.ui.classic.ZPlatformComponentListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ConstraintLayoutBinder extends Lambda implements Function1 {

  public final ConstraintLayout constraintLayout;

  public final ZPlatformUIProto.ZPItem item;

  public final ZPlatformComponentListener screenContext;

  public ConstraintLayoutBinder(ConstraintLayout constraintLayout, ZPlatformUIProto.ZPItem componentItem, ZPlatformComponentListener listener) {
    super(1);
    this.constraintLayout = constraintLayout;
    this.item = componentItem;
    this.screenContext = listener;
  }

  @Override
  public Object invoke(Object data) {
    // The argument is cast without checks, so anything other than ZPlatformViewData or null throws
    // ClassCastException, while null passes straight through to bindViewGroup.
    ZPlatformViewData viewData = (ZPlatformViewData) data;
    ViewGroupBinderKt.bindViewGroup(constraintLayout, viewData, item, screenContext);
    return Unit.INSTANCE;
  }
}
