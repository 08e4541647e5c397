/*
 * Applies the item's conditional style to a child view inside a linear layout. Each style picked
 * for the incoming data goes to a ViewBackgroundAction built from the child, layout, item,
 * listener and that data.
 */
package com.zoho.desk.platform.sdk.ui.classic.views;

import android.view.View;
import android.widget.LinearLayout;

import com.zoho.desk.platform.binder.core.data.ZPlatformViewData;
import com.zoho.desk.platform.proto.ZPlatformUIProto;
import com.zoho.desk.platform.sdk.ui.classic.ViewStyleKt;
import com.zoho.desk.platform.sdk.ui.classic.ZPlatformComponentListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ChildViewBindAction extends Lambda implements Function1 {
    public final View $child;
    public final ZPlatformComponentListener $context;
    public final ZPlatformUIProto.ZPItem $item;
    public final LinearLayout $layout;

    /**
     * The parameters come in the order layout, item, listener, child view, which differs from the
     * field order, so callers must pass the layout first and the child last.
     */
    public ChildViewBindAction(LinearLayout linearLayout, ZPlatformUIProto.ZPItem zPItem, ZPlatformComponentListener zPlatformComponentListener, View view) {
        super(1);
        this.$layout = linearLayout;
        this.$item = zPItem;
        this.$context = zPlatformComponentListener;
        this.$child = view;
    }

    @Override
    public Object invoke(Object obj) {
        ZPlatformViewData zPlatformViewData = (ZPlatformViewData) obj;
        LinearLayout linearLayout = this.$layout;
        ZPlatformUIProto.ZPItem zPItem = this.$item;
        ZPlatformComponentListener zPlatformComponentListener = this.$context;
        View view = this.$child;
        // A new ViewBackgroundAction is built on every invocation so that it holds the data of
        // this bind rather than the data of an earlier one.
        ViewStyleKt.applyConditionalStyle(zPItem, zPlatformComponentListener, zPlatformViewData, new ViewBackgroundAction(view, linearLayout, zPItem, zPlatformComponentListener, zPlatformViewData));
        return Unit.INSTANCE;
    }
}
