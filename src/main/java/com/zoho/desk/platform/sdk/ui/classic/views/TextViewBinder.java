/*
 * Binds view data to a TextView. bindText registers a callback with applyConditionalStyle that
 * styles the view through applyTextItemStyle for each style it receives, then sets the text from
 * the data value.
 */
package com.zoho.desk.platform.sdk.ui.classic.views;

import android.widget.TextView;

import com.zoho.desk.platform.binder.core.data.ZPlatformViewData;
import com.zoho.desk.platform.proto.ZPlatformUIProto;
import com.zoho.desk.platform.sdk.ui.classic.ViewStyleKt;
import com.zoho.desk.platform.sdk.ui.classic.ZPlatformComponentListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class TextViewBinder {

  public static final void bindText(TextView view, ZPlatformViewData viewData, final ZPlatformUIProto.ZPItem item, final ZPlatformComponentListener screenContext) {
    Intrinsics.checkNotNullParameter(view, "<this>");
    Intrinsics.checkNotNullParameter(item, "item");
    ViewStyleKt.applyConditionalStyle(item, screenContext, viewData, new Function1() {
      @Override
      public final Object invoke(Object style) {
        Intrinsics.checkNotNullParameter((ZPlatformUIProto.ZPItemStyle) style, "style");
        ViewStyleKt.applyTextItemStyle(view, item, screenContext, (ZPlatformUIProto.ZPItemStyle) style, viewData);
        return Unit.INSTANCE;
      }
    });
    // Null data leaves the current text in place. A null data value sets null, which a TextView
    // shows as empty.
    if (viewData != null) {
      ZPlatformViewData.DataValue dataValue = viewData.getDataValue();
      view.setText(dataValue == null ? null : dataValue.getData());
    }
  }
}
