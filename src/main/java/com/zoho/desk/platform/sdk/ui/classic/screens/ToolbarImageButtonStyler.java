/*
 * A one-argument function that takes an item style, finds the first ImageButton directly inside
 * the captured toolbar and styles it through ViewStyleKt.applyImageStyle. The toolbar, item,
 * fragment and view data are fixed at construction, so each call varies only the style. If the
 * toolbar has no ImageButton child, the call does nothing and still returns Unit.
 */
package com.zoho.desk.platform.sdk.ui.classic.screens;

import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;

import com.zoho.desk.platform.binder.core.data.ZPlatformViewData;
import com.zoho.desk.platform.proto.ZPlatformUIProto;
import com.zoho.desk.platform.sdk.ui.classic.ViewStyleKt;
import com.zoho.desk.platform.sdk.ui.fragments.BaseScreenFragment;

import androidx.core.view.ViewGroupKt;
import java.util.Iterator;

import java.util.Iterator;

public final class ToolbarImageButtonStyler extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
  public final /* synthetic */ Toolbar $toolbar;
  public final /* synthetic */ ZPlatformUIProto.ZPItem $item;
  public final /* synthetic */ BaseScreenFragment $this_styleToolbarButtons;
  public final /* synthetic */ ZPlatformViewData $viewData;

  public ToolbarImageButtonStyler(Toolbar toolbar, ZPlatformUIProto.ZPItem item, BaseScreenFragment fragment, ZPlatformViewData viewData) {
    super(1);
    this.$toolbar = toolbar;
    this.$item = item;
    this.$this_styleToolbarButtons = fragment;
    this.$viewData = viewData;
  }

  @Override
  public Object invoke(Object obj) {
    ZPlatformUIProto.ZPItemStyle style = (ZPlatformUIProto.ZPItemStyle)obj;
    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(style, "style");
    // First ImageButton among the toolbar's children
    Iterator<View> it = ViewGroupKt.getChildren($toolbar).iterator();
    Object found = null;
    do {
      if (!it.hasNext()) {
        // Resetting obj marks the not-found case, so the instanceof check below leaves found null
        // instead of picking up the last child or the style argument.
        obj = null;
        break;
      }
      obj = it.next();
    } while (!((View)obj instanceof ImageButton));
    if (obj instanceof ImageButton) {
      found = obj;
    }
    ImageButton button = (ImageButton)found;
    if (button != null) {
      // The fragment's current component listener is fetched at call time, so it is the listener
      // in place when styling runs rather than at construction.
      ViewStyleKt.applyImageStyle(button, $item, $this_styleToolbarButtons.getComponentListener(), style, $viewData);
    }
    return kotlin.Unit.INSTANCE;
  }
}
