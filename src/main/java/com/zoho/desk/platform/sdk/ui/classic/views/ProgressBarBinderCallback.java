/*
 * Function object that rebinds a ProgressBar whenever it receives view data. Each call passes the
 * data, with the stored bar, item and listener, to ProgressBarBinder.bind.
 */
package com.zoho.desk.platform.sdk.ui.classic.views;

import android.widget.ProgressBar;

import com.zoho.desk.platform.binder.core.data.ZPlatformViewData;
import com.zoho.desk.platform.proto.ZPlatformUIProto;
import com.zoho.desk.platform.sdk.ui.classic.ZPlatformComponentListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ProgressBarBinderCallback extends Lambda implements Function1 {

  public final ProgressBar progressBar;

  public final ZPlatformUIProto.ZPItem item;

  public final ZPlatformComponentListener screenContext;

  public ProgressBarBinderCallback(ProgressBar progressBar, ZPlatformUIProto.ZPItem componentItem, ZPlatformComponentListener listener) {
    super(1);
    this.progressBar = progressBar;
    this.item = componentItem;
    this.screenContext = listener;
  }

  @Override
  public Object invoke(Object viewData) {
    // The final argument is always false from this callback. The cast throws ClassCastException
    // for anything that is not ZPlatformViewData or null.
    ProgressBarBinder.bind(progressBar, (ZPlatformViewData) viewData, item, screenContext, false);
    return Unit.INSTANCE;
  }
}
