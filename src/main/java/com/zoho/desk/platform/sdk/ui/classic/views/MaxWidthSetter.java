/*
 * Function object that applies a received number as a TextView's maximum width in pixels.
 */
package com.zoho.desk.platform.sdk.ui.classic.views;

import android.widget.TextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class MaxWidthSetter extends Lambda implements Function1 {
  public final TextView view;

  public MaxWidthSetter(TextView view) {
    super(1);
    this.view = view;
  }

  @Override
  public Object invoke(Object it) {
    // Any Number is accepted; intValue truncates fractions, so 120.9 becomes 120.
    int intValue = ((Number) it).intValue();
    view.setMaxWidth(intValue);
    return Unit.INSTANCE;
  }
}
