/*
 * Applies a stack position to one child of a ConstraintLayout. Each call reads the item's
 * size-attribute position and passes it to ViewLayoutUtils.applyStackPosition, together with a
 * number computed from the item's key.
 */
package com.zoho.desk.platform.sdk.ui.classic.views;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zoho.desk.platform.proto.ZPlatformUIProto;
import com.zoho.desk.platform.sdk.ui.classic.ViewLayoutUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ConstraintItemPositionBinder extends Lambda implements Function1 {
  public final ConstraintLayout layout;

  public ConstraintItemPositionBinder(ConstraintLayout layout) {
    super(1);
    this.layout = layout;
  }

  @Override
  public Object invoke(Object component) {
    ZPlatformUIProto.ZPItem item = (ZPlatformUIProto.ZPItem) component;
    Intrinsics.checkNotNullParameter(item, "component");
    // The identifier is the key's String.hashCode(), so two distinct keys with equal hashes map to
    // the same number.
    ViewLayoutUtils.applyStackPosition(layout, item.getKey().hashCode(), item.getItemSizeAttribute().getPosition());
    return Unit.INSTANCE;
  }
}
