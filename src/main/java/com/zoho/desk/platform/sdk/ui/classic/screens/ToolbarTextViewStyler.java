/*
 * A one-argument function that takes an item style, finds the first TextView among the captured
 * toolbar's direct children and styles it through ViewStyleKt.applyTextItemStyle. It uses the
 * captured item, the fragment's component listener and the captured view data. When no child is a
 * TextView, nothing is styled and Unit is still returned.
 */
package com.zoho.desk.platform.sdk.ui.classic.screens;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.zoho.desk.platform.binder.core.data.ZPlatformViewData;
import com.zoho.desk.platform.proto.ZPlatformUIProto;
import com.zoho.desk.platform.sdk.ui.classic.ViewStyleKt;
import com.zoho.desk.platform.sdk.ui.fragments.BaseScreenFragment;

import androidx.core.view.ViewGroupKt;
import java.util.Iterator;

import java.util.Iterator;

public final class ToolbarTextViewStyler extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
  public final /* synthetic */ Toolbar $toolbar;
  public final /* synthetic */ ZPlatformUIProto.ZPItem $item;
  public final /* synthetic */ BaseScreenFragment $this_styleToolbarButtons;
  public final /* synthetic */ ZPlatformViewData $viewData;

  public ToolbarTextViewStyler(Toolbar toolbar, ZPlatformUIProto.ZPItem item, BaseScreenFragment fragment, ZPlatformViewData viewData) {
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
    // First TextView among the toolbar's children
    Iterator<View> it = ViewGroupKt.getChildren($toolbar).iterator();
    Object found = null;
    do {
      if (!it.hasNext()) {
        // Clearing obj on exhaustion makes the check below fail, so found stays null when no child
        // matched.
        obj = null;
        break;
      }
      obj = it.next();
    } while (!((View)obj instanceof TextView));
    if (obj instanceof TextView) {
      found = obj;
    }
    TextView toolbarTitle = (TextView)found;
    // A null here means the toolbar has no TextView child, and the style is then dropped without
    // error.
    if (toolbarTitle != null) {
      ViewStyleKt.applyTextItemStyle(toolbarTitle, $item, $this_styleToolbarButtons.getComponentListener(), style, $viewData);
    }
    return kotlin.Unit.INSTANCE;
  }
}
