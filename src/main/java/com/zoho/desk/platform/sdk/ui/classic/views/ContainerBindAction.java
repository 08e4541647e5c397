/*
 * Binds a linear layout container to incoming view data through ViewGroupBinderKt.bindViewGroup,
 * using the item and listener captured at construction, so the group's conditional style is
 * applied for that data.
 */
package com.zoho.desk.platform.sdk.ui.classic.views;

import android.widget.LinearLayout;

import com.zoho.desk.platform.binder.core.data.ZPlatformViewData;
import com.zoho.desk.platform.proto.ZPlatformUIProto;
import com.zoho.desk.platform.sdk.ui.classic.ZPlatformComponentListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ContainerBindAction extends Lambda implements Function1 {
    public final ZPlatformComponentListener $context;
    public final ZPlatformUIProto.ZPItem $item;
    public final LinearLayout $layout;

    public ContainerBindAction(LinearLayout linearLayout, ZPlatformUIProto.ZPItem zPItem, ZPlatformComponentListener zPlatformComponentListener) {
        super(1);
        this.$layout = linearLayout;
        this.$item = zPItem;
        this.$context = zPlatformComponentListener;
    }

    @Override
    public Object invoke(Object obj) {
        ZPlatformViewData zPlatformViewData = (ZPlatformViewData) obj;
        // Unlike ContainerRefreshAction with refresh set, this neither clears the layout nor
        // re-adds the item's children before binding.
        ViewGroupBinderKt.bindViewGroup(this.$layout, zPlatformViewData, this.$item, this.$context);
        return Unit.INSTANCE;
    }
}
